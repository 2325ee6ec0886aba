/*
 * Stand-in for es.dmoral's Prefs, which no registry serves. Written from the app's calls: string
 * values kept in the app's SharedPreferences, so that they outlive the screen and the process.
 */
package es.dmoral.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class Prefs {
    private final SharedPreferences mPreferences;

    private Prefs(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public static Prefs with(Context context) {
        return new Prefs(context);
    }

    public void write(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String read(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }
}
