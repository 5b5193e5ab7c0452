/*
 * Reads and writes string and boolean values in the private preferences file PREF_TRY_ON, opening
 * it on each call. Saves use commit(), which writes synchronously and blocks the caller. A missing
 * string reads as an empty string and a missing boolean as true.
 */
package com.MelteVel.TryOn.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

	public static SharedPreferences sharedPreferences;

	public static void saveSharedPref(Context context, String key,
			String value) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"PREF_TRY_ON", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static String loadSharedPref(Context context, String key) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"PREF_TRY_ON", Context.MODE_PRIVATE);
		return mySharedPreferences.getString(key, "");
	}

	public static void saveBooleanPref(Context context, String key,
			boolean value) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"PREF_TRY_ON", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static boolean loadBooleanPref(Context context, String key) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences(
				"PREF_TRY_ON", Context.MODE_PRIVATE);
		return mySharedPreferences.getBoolean(key, true);
	}

}
