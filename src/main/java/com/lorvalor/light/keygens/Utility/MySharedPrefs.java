package com.lorvalor.light.keygens.Utility;

import android.content.Context;

/**
 * The signed-in retailer's values, kept as strings in the preference file sharedPref.
 */
public class MySharedPrefs {

    public static final String sharedPref = "sharedPref";

    public static final String userid = "userid";
    public static final String RETAILER_ID = "RETAILER_ID";
    public static final String available_pts = "available_pts";
    public static final String GENERATECODE = "GENERATECODE";
    public static final String EMI_COUNT = "EMI_COUNT";
    public static final String CurrentDate = "CurrentDate";

    public static String getStringValue(String key, String defaultValue, Context context) {
        return context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void setStringValue(String key, String value, Context context) {
        context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
