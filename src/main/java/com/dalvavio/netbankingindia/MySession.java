package com.dalvavio.netbankingindia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the in-app purchase flag, "inapppurchased" in "mysettings". This code has no billing, so
 * nothing in it sets the flag.
 */
public class MySession {
    private final SharedPreferences prefs;

    public MySession(Context context) {
        prefs = context.getSharedPreferences("mysettings", Context.MODE_PRIVATE);
    }

    public boolean isUserPurchased() {
        return prefs.getBoolean("inapppurchased", false);
    }
}
