package com.MelteVel.TryOn.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager;

import com.MelteVel.TryOn.util.SharedPrefHelper;

import java.io.ByteArrayOutputStream;

/**
 * Decodes the bitmap from the "bmp" extra, puts it in MediaStore and opens the system share
 * chooser with it. The "bmp" extra must be present.
 */
public class EmailActivity extends Activity {
	private Bitmap bmp;
	private String path;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON
	    		| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	    Intent intent = getIntent();
	    byte[] byteArray = intent.getByteArrayExtra("bmp");
	    bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
	    String brandName = intent.getStringExtra("brandName");
	    String imageUrl = intent.getStringExtra("imageUrl");
	    path = intent.getStringExtra("path");

	    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
	    Uri bmpUri = getImageUri(this, bmp);
	    // Stores the inserted image's URI under PREF_SHARE_PATH. Without one the caption goes alone.
	    if (bmpUri != null) {
	    	SharedPrefHelper.saveSharedPref(this, "PREF_SHARE_PATH", bmpUri.toString());
	    }
	      sharingIntent.setType("plain/text");
	      sharingIntent.putExtra(Intent.EXTRA_TEXT, "How about this perfect "+brandName+" frame from Optics Shop? See more:http://www.optics-shop.example/Details/Frame"+imageUrl);
	      sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
	      startActivity(Intent.createChooser(sharingIntent, "Share image using"));
	}
	
	/**
	 * Inserts the bitmap into the MediaStore images collection and returns its URI, or null when
	 * the insert fails. It overwrites the path field, replacing any value read from the "path" extra.
	 */
	public Uri getImageUri(Context inContext, Bitmap inImage) {
	  ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	  inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
	  path = android.provider.MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
	  return path == null ? null : Uri.parse(path);
	}
	
	/**
	 * Finishes on any focus change, so this screenless host closes once the chooser takes focus.
	 */
	@Override
	public void  onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    finish();
	}
}
