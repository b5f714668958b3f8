/*
 * Checks, under Robolectric, that the package's launcher intent resolves to StartActivity and that
 * clicking its two buttons starts MainActivity and then CreationListActivity.
 */
package com.norrovo.djnamemixer.mixmyname.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.norrovo.djnamemixer.mixmyname.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void launcherOpensANewMixAndMyCreations() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage reads the MAIN/LAUNCHER activity from the manifest; with no
        // launcher declared it returns null, and the next line then fails with a
        // NullPointerException, not an assertion.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launch).setup().get();

        start.findViewById(R.id.newMix).performClick();
        // getNextStartedActivity removes the intent it returns, so after the second click the
        // check sees only the intent that click started.
        assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.myCreations).performClick();
        assertEquals(CreationListActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }
}
