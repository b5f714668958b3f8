/*
 * Wraps the private SharedPreferences file "MyNameRingPref" with typed getters and setters; each
 * setter commits synchronously through one shared editor, and missing keys read as false, 0 or
 * null unless a default string is given.
 */
package com.norrovo.djnamemixer.mixmyname.Module;

import android.content.Context;
import android.content.SharedPreferences;

public class Preference {

    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private static final String PREF_NAME = "MyNameRingPref";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public Preference(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is kept for the object's life; each setter and clearPrefrence commits through
        // it right away.
        editor = pref.edit();
    }

    public void setBoolean(String keyval, Boolean value) {
        editor.putBoolean(keyval, value);
        editor.commit();
    }

    public Boolean getBoolean(String keyval) {
        return pref.getBoolean(keyval, false);
    }

    public void setInteger(String keyval, Integer value) {
        editor.putInt(keyval, value);
        editor.commit();
    }

    public Integer getInteger(String keyval) {
        return pref.getInt(keyval, 0);
    }

    public void setString(String keyval, String value) {
        editor.putString(keyval, value);
        editor.commit();
    }

    public String getString(String keyval) {
        return pref.getString(keyval, null);
    }

    public String getString(String keyval, String defValue) {
        return pref.getString(keyval, defValue);
    }

    public void clearPrefrence() {
        // Removes every key in this preferences file, not only keys written by this object.
        editor.clear();
        editor.commit();
    }

}
