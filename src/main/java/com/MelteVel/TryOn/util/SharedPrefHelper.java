package com.MelteVel.TryOn.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every value lives in one private file, "PREF_TRY_ON", so keys from all callers share a single
 * namespace. commit() writes synchronously before it returns.
 */
public class SharedPrefHelper {

	public static SharedPreferences sharedPreferences;

	public static void saveSharedPref(Context mContext, String nameSpace,
			String username) {
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences(
				"PREF_TRY_ON", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putString(nameSpace, username);
		editor.commit();
	}

	/**
	 * A missing key gives "", never null.
	 */
	public static String loadSharedPref(Context mContext, String nameSpace) {
		String usernameStr = "";
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences(
				"PREF_TRY_ON", Context.MODE_PRIVATE);
		usernameStr = mySharedPreferences.getString(nameSpace, "");
		return usernameStr;
	}

	public static void saveBooleanPref(Context mContext, String nameSpace,
			boolean nameValue) {
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences(
				"PREF_TRY_ON", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean(nameSpace, nameValue);
		editor.commit();
	}

	/**
	 * A missing key gives true, so callers treat an unset flag as on.
	 */
	public static boolean loadBooleanPref(Context mContext, String nameSpace) {
		boolean nameValue = true;
		SharedPreferences mySharedPreferences = mContext.getSharedPreferences(
				"PREF_TRY_ON", Context.MODE_PRIVATE);
		nameValue = mySharedPreferences.getBoolean(nameSpace, true);
		return nameValue;
	}

}
