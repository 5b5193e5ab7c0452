/*
 * The appId argument is dropped, whereas the library's facade passes it to Facebook's SDK.
 */
package com.nostra13.socialsharing.facebook;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the Facebook sharing library's FacebookFacade, a sign-in service that is not
 * rebuilt here: no network and no login. Each post is kept in the activity's files folder as
 * facebook-post-N.jpg (the image) and facebook-post-N.txt (the caption).
 */
public class FacebookFacade {

	private final Activity activity;
	private boolean authorized;

	public FacebookFacade(Activity activity, String appId) {
		this.activity = activity;
	}

	public boolean isAuthorized() {
		return authorized;
	}

	public void authorize() {
		authorized = true;
	}

	public void publishImage(byte[] image, String message) throws IOException {
		int n = 1;
		while (new File(activity.getFilesDir(), "facebook-post-" + n + ".jpg").exists()) {
			n++;
		}
		write(new File(activity.getFilesDir(), "facebook-post-" + n + ".jpg"), image);
		write(new File(activity.getFilesDir(), "facebook-post-" + n + ".txt"), message.getBytes("UTF-8"));
	}

	private static void write(File file, byte[] bytes) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(bytes);
		out.close();
	}

	public void logout() {
		authorized = false;
	}
}
