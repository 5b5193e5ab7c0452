/*
 * Takes a bitmap byte array, a brand name and an image path from the starting intent and posts the
 * decoded picture with a caption to Facebook through FacebookFacade. onCreate runs the whole flow
 * in order: decode the extras, authorize only if the facade is not already authorized, publish,
 * then log out. The activity finishes on its first window focus change.
 */
package com.MelteVel.TryOn.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.WindowManager;

import com.nostra13.socialsharing.facebook.FacebookFacade;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FacebookActivity extends Activity {

	private FacebookFacade facebook;
	private Bitmap bmp;
	private String imageUrl;
	private String brandName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		Intent intent = getIntent();
		byte[] byteArray = intent.getByteArrayExtra("bmp");
		bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		brandName = intent.getStringExtra("brandName");
		imageUrl = intent.getStringExtra("imageUrl");
		facebook = new FacebookFacade(this, "YOUR_FACEBOOK_APP_ID");
		if (!facebook.isAuthorized()) {
			facebook.authorize();
		}
		publishImage();
		facebook.logout();
	}

	private void publishImage() {
		try {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			// The decoded bitmap is re-encoded as JPEG at quality 100, because the facade's
			// publishImage takes raw bytes.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
			byte[] image = stream.toByteArray();
			facebook.publishImage(
				image,
				"How about this perfect "+brandName+" frame from Optics Shop? See more:http://www.optics-shop.example/Details/Frame"+imageUrl);
			stream.close();
			stream.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		finish();
	}
}
