/*
 * Checks for an active connection and performs blocking HTTP GETs, leaving the last response
 * status in one shared static field. getStatusCode must be read after the sendRequest it belongs
 * to and before the next request, because every request overwrites the field.
 */
package com.MelteVel.TryOn.util.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UtilsNet {

	private static int statusCode;

	public static boolean checkInternetConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Sends a GET and returns the body, the error body for an error status. A server that can't be
	 * reached gives "" and status 0.
	 */
	public static String sendRequest(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			statusCode = connection.getResponseCode();
			// Codes of 400 and above read the error stream, which can be null when the error has
			// no body; the loop then stops at once and "" is returned.
			InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; in != null && (n = in.read(buffer)) != -1; ) {
				body.write(buffer, 0, n);
			}
			connection.disconnect();
			return body.toString("UTF-8");
		} catch (IOException e) {
			statusCode = 0;
			return "";
		}
	}

	public static int getStatusCode() {
		return statusCode;
	}
}
