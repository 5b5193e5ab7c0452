/*
 * Shows a bitmap handed in through setBitmap and offers four ways to send it. Facebook and email
 * start their activities with the image compressed to JPEG bytes, plus the brand name and image id
 * read from preferences. Twitter goes through share when the Twitter app is installed, and opens
 * its store page otherwise. Gallery save inserts the bitmap into MediaStore. Per-button status
 * flags block repeated taps and are cleared by onActivityResult, setNotification and onDestroy.
 * deleteFile removes a MediaStore image whose id comes from a stored path.
 */
package com.MelteVel.TryOn.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.MelteVel.TryOn.R;
import com.MelteVel.TryOn.activity.EmailActivity;
import com.MelteVel.TryOn.activity.FacebookActivity;
import com.MelteVel.TryOn.activity.ShareActivity;
import com.MelteVel.TryOn.util.DialogHelper;
import com.MelteVel.TryOn.util.SharedPrefHelper;
import com.MelteVel.TryOn.util.network.UtilsNet;
import com.MelteVel.TryOn.util.view.PiximisaButton;
import com.nostra13.socialsharing.facebook.FacebookFacade;

import java.io.ByteArrayOutputStream;

public class SharePageFragment extends Fragment {

	private PiximisaButton facebookShareBtt;
	private PiximisaButton twitterShareBtt;
	private PiximisaButton emailShareBtt;
	private PiximisaButton saveToGalleryBtt;

	private ImageView photo;
	private FacebookFacade facebook;

    private View v;

	/**
	 * Set by setBitmap, which must happen before any share button is tapped, because every action
	 * uses bmp directly.
	 */
	private Bitmap bmp;

	/**
	 * Read from the "FRAME_IMG_ID" preference and forwarded to every share activity as the
	 * "imageUrl" extra.
	 */
	private String imageUrl = "";
	private String brandName = "";
	private String path;

	/**
	 * Repeat-tap guards: 1 means that action has already run. Facebook, Twitter and email are
	 * cleared by setNotification, and Twitter and email also by onActivityResult and onDestroy.
	 */
	private int statusF = 0;
	private int statusT = 0;
	private int statusE = 0;
	private int statusG = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.share_screen, null);

		Log.i("LOOOOOOOOOOOOOOOOOOOOOOOOG", "create SharePageFragment");

		facebookShareBtt = (PiximisaButton) v.findViewById(R.id.facebook_share_btt);
		twitterShareBtt = (PiximisaButton) v.findViewById(R.id.twitter_share_btt);
		emailShareBtt = (PiximisaButton) v.findViewById(R.id.email_share_btt);
        saveToGalleryBtt = (PiximisaButton) v.findViewById(R.id.save_to_gallery_btt);

		photo = (ImageView) v.findViewById(R.id.share_img);

		imageUrl = SharedPrefHelper
				.loadSharedPref(getActivity(), "FRAME_IMG_ID");
		brandName = SharedPrefHelper.loadSharedPref(getActivity(),
				"FRAME_BRAND_NAME");

        // bmp may be set before or after the view exists, so onResume assigns it to the view
        // again.
        photo.setImageBitmap(bmp);

		facebookShareBtt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


                // The flag is set only after the connectivity check passes, so an offline tap
                // leaves the button usable.
                if (statusF == 0) {

                    if (UtilsNet.checkInternetConnection(getActivity())) {
                        statusF = 1;

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        // The image is compressed as a quality-100 JPEG and sent in the Intent as
                        // a byte array under "bmp".
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();

                        Intent intent = new Intent(getActivity(),
                                FacebookActivity.class);
                        intent.putExtra("bmp", byteArray);
                        intent.putExtra("brandName", brandName);
                        intent.putExtra("imageUrl", imageUrl);

                        startActivity(intent);
                    } else {
                        DialogHelper.makeDialog(getActivity(), "Error message",
                                "Please check your internet connection!");
                    }

                }
            }

		});
		twitterShareBtt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

                if (statusT == 0) {

                    if (UtilsNet.checkInternetConnection(getActivity())) {
                        statusT = 1;
                        // A Twitter tap clears statusF so Facebook can be used again afterwards.
                        statusF = 0;
                        boolean checkApp = isAppInstalled("com.twitter.android");
                        if (checkApp) {
                            share("twi");
                        } else {
                            // Without the Twitter app, the store page is opened instead, and
                            // statusT stays 1.
                            String url = "https://play.google.com/store/apps/details?id=com.twitter.android";
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        }
                    } else {
                        DialogHelper.makeDialog(getActivity(), "Error message",
                                "Please check your internet connection!");
                    }

                  }
            }
		});
		emailShareBtt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

                if (statusE == 0) {
                    // Here the flag is set before the connectivity check, so an offline tap still
                    // leaves statusE at 1 until a reset.
                    statusE = 1;
                    statusF = 0;
                    if (UtilsNet.checkInternetConnection(getActivity())) {

                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                        byte[] byteArray = stream.toByteArray();

                        Intent intent = new Intent(getActivity(), EmailActivity.class);
                        intent.putExtra("bmp", byteArray);
                        intent.putExtra("brandName", brandName);
                        intent.putExtra("imageUrl", imageUrl);

                        startActivity(intent);

                    } else {
                        DialogHelper.makeDialog(getActivity(), "Error message",
                                "Please check your internet connection!");
                    }
                }
            }
        });
        // Save photo to the phone's gallery
        saveToGalleryBtt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // statusG is set here and reset nowhere in this class, so each fragment instance
                // saves at most once.
                if (statusG == 0) {
                    statusG = 1;
                    statusF = 0;
                    // The image is saved with the title "TRY ON" and the brand name as its
                    // description.
                    MediaStore.Images.Media.insertImage(getActivity().getContentResolver(),
                            bmp, "TRY ON", brandName);
                    Toast.makeText(getActivity(), "Image saved", Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
		return v;
	}

	/**
	 * Packs the image the same way as the Facebook and email actions and adds "nameApp", which
	 * tells ShareActivity which target to use.
	 */
	private void share(String nameApp) {

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		byte[] byteArray = stream.toByteArray();

		Intent intent = new Intent(getActivity(), ShareActivity.class);
		intent.putExtra("bmp", byteArray);
		intent.putExtra("brandName", brandName);
		intent.putExtra("nameApp", nameApp);
		intent.putExtra("imageUrl", imageUrl);

		startActivity(intent);
	}

	/**
	 * Takes the text after the last "/" of the stored path as the MediaStore _ID. For example, a
	 * path ending in "/42" deletes the external image row whose _ID is 42. The path must not be
	 * null, which deleteFile checks.
	 */
	private void delete() {

		path = SharedPrefHelper.loadSharedPref(getActivity(),
				"PREF_SHARE_PATH");
		String sel = MediaStore.Images.Media._ID + "=?" ;
		String id = path.substring(path.lastIndexOf("/") + 1, path.length());
		getActivity().getContentResolver().delete(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, sel,new String[]{id});

	}

	public void setBitmap(Bitmap bmp) {
		this.bmp = bmp;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Returning from another activity makes the Twitter and email buttons usable again;
		// statusF and statusG are left unchanged.
		statusT = 0;
        statusE = 0;

		
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * exception is the "not installed" signal.
	 */
	private boolean isAppInstalled(String packageName) {
		PackageManager pm = getActivity().getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}

	@Override
	public void onDestroy() {
		// Clears the bitmap from the view before the fragment is destroyed.
		photo.setImageBitmap(null);
		super.onDestroy();
		
		statusT = 0;
        statusE = 0;
	}

	@Override
	public void onResume() {
		super.onResume();

		Log.i("LOOOOOOOOOOOOOOOOOOOOOOOOG", "resume SharePageFragment");
        if (photo != null) {
            photo.setImageBitmap(bmp);
        }
	}

	/**
	 * Clears the Facebook, Twitter and email flags so those three buttons can be used again; the
	 * gallery flag is left as it is.
	 */
	public void setNotification() {
		statusT = 0;
        statusE = 0;
		statusF = 0;

	}

	public void deleteFile() {

		path = SharedPrefHelper.loadSharedPref(getActivity(),
				"PREF_SHARE_PATH");

		// Skips the delete when nothing has been stored under "PREF_SHARE_PATH".
		if (path != null && !path.equals("")) {

			delete();
		}
	}

}
