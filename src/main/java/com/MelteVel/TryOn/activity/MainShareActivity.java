/*
 * Routes on the action extra. "facebook" and "twitter" open the shop's profile pages with
 * ACTION_VIEW. "email" opens a mail composer through a mailto URI with a preset subject. Any other
 * value starts nothing, and the activity finishes on its first window focus change.
 */
package com.MelteVel.TryOn.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class MainShareActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent().getStringExtra("action").equals("facebook")) {
			goToFacebook();
		} else if (getIntent().getStringExtra("action").equals("twitter")) {
			goToTwitter();
		} else if (getIntent().getStringExtra("action").equals("email")) {
			goToEmail();
		}
	}

	public void goToFacebook() {
		String url = "https://www.facebook.com/opticsshop";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	public void goToTwitter() {
		String url = "https://twitter.com/OpticsShop";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}

	public void goToEmail() {

		// Uri.encode escapes both parts, so the subject's spaces become %20, giving
		// Feedback%20from%20TryOnGlasses.
		StringBuilder sb = new StringBuilder("mailto:"
				+ Uri.encode("feedback@optics-shop.example"));
		// mailto
		sb.append("?subject=" + Uri.encode("Feedback from TryOnGlasses"));

		String uri = sb.toString();
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				Uri.parse(uri));
		startActivity(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		finish();
	}
}
