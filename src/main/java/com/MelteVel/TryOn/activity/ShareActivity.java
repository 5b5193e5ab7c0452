/*
 * Stores the bitmap bytes from the "bmp" extra as a MediaStore image and shares it through an
 * explicit ACTION_SEND, with a caption built from the "brandName" and "imageUrl" extras. Only one
 * target is used: the first resolved activity whose package name contains "nameApp". When none
 * matches, nothing starts. The activity has no layout and finishes on its first window focus
 * change.
 */
package com.MelteVel.TryOn.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.MelteVel.TryOn.util.SharedPrefHelper;

/**
 * Puts the "bmp" picture in MediaStore, keeps its URI as PREF_SHARE_PATH and sends it with the
 * caption to the installed app whose package name contains the "nameApp" extra.
 */
public class ShareActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		byte[] byteArray = intent.getByteArrayExtra("bmp");
		Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
		// insertImage returns the new image's content URI as a string, or null when storing fails;
		// either value is saved under PREF_SHARE_PATH.
		String path = MediaStore.Images.Media.insertImage(getContentResolver(), bmp, "Title", null);
		SharedPrefHelper.saveSharedPref(this, "PREF_SHARE_PATH", path);

		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("image/jpeg");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "How about this perfect " + intent.getStringExtra("brandName")
				+ " frame from Optics Shop? See more:http://www.optics-shop.example/Details/Frame" + intent.getStringExtra("imageUrl"));
		// With a null path the intent carries no stream, so only the caption is shared.
		sharingIntent.putExtra(Intent.EXTRA_STREAM, path == null ? null : Uri.parse(path));
		for (ResolveInfo app : getPackageManager().queryIntentActivities(sharingIntent, 0)) {
			if (app.activityInfo.packageName.contains(intent.getStringExtra("nameApp"))) {
				sharingIntent.setClassName(app.activityInfo.packageName, app.activityInfo.name);
				startActivity(sharingIntent);
				break;
			}
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		finish();
	}
}
