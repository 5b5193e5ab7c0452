/*
 * Builds and shows the alert in one call and keeps no reference to it, so callers can't dismiss it
 * themselves.
 */
package com.MelteVel.TryOn.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogHelper {

	/**
	 * Shows an alert with the given title and message and an OK button that closes it.
	 */
	public static void makeDialog(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}
}
