/*
 * Keeps a login in the private UserSession SharedPreferences. createLoginSession writes a
 * logged-in flag with name, pass and app-pass values; getUserDetails reads them back into a map,
 * and isLoggedIn reports the flag. logoutUser wipes everything and opens the Settings activity as
 * a fresh task. Each instance makes one editor in its constructor and reuses it for every write.
 */
package com.valsatro.Others;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.valsatro.Settings;

import java.util.HashMap;

public class SessionManager {
    private static final String PREF_NAME = "UserSession";
    private static final String IS_LOGIN = "IsLoggedIn";
    private static final String KEY_NAME = "name";
    private static final String KEY_PASS = "pass";
    private static final String KEY_APP_PASS = "AppPass";

    SharedPreferences pref;
    SharedPreferences.Editor editor;
    Context context;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    public void createLoginSession(String name, String pass, String appPass) {
        editor.putBoolean(IS_LOGIN, true);
        editor.putString(KEY_NAME, name);
        editor.putString(KEY_PASS, pass);
        editor.putString(KEY_APP_PASS, appPass);
        // commit writes synchronously, so the values can be read as soon as this returns.
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // A key that was never stored comes back as a null value under its key, not as a missing
        // entry.
        user.put(KEY_NAME, pref.getString(KEY_NAME, null));
        user.put(KEY_PASS, pref.getString(KEY_PASS, null));
        user.put(KEY_APP_PASS, pref.getString(KEY_APP_PASS, null));
        return user;
    }

    public void logoutUser() {
        // clear removes every key in this preferences file, so isLoggedIn returns false
        // afterwards.
        editor.clear();
        editor.commit();

        Intent intent = new Intent(context, Settings.class);
        // NEW_TASK with CLEAR_TASK replaces the existing back stack, so Back from Settings cannot
        // return to a logged-in screen; NEW_TASK also allows starting from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(IS_LOGIN, false);
    }
}
