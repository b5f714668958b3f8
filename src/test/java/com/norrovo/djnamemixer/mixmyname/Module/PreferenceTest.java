/*
 * Checks that Preference reads back booleans, integers and strings by key and returns a given
 * default for a key never set. After clearPrefrence every getter falls back to its own default:
 * false, 0 and null.
 */
package com.norrovo.djnamemixer.mixmyname.Module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreferenceTest {

    @Test
    public void valuesReadBackUntilCleared() {
        Preference preference = new Preference(RuntimeEnvironment.getApplication());
        preference.setBoolean("rated", true);
        preference.setInteger("count", 7);
        preference.setString("name", "Alex");
        assertTrue(preference.getBoolean("rated"));
        assertEquals(7, (int) preference.getInteger("count"));
        assertEquals("Alex", preference.getString("name"));
        // The two-argument getString returns its second argument because "missing" was never
        // stored.
        assertEquals("none", preference.getString("missing", "none"));

        preference.clearPrefrence();
        assertFalse(preference.getBoolean("rated"));
        assertEquals(0, (int) preference.getInteger("count"));
        assertNull(preference.getString("name"));
    }
}
