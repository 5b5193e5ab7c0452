/*
 * Shows an editing screen where a movable photo view sits under a frame image, with a two-way
 * toggle that turns touch input on the frame on or off. onResume calls setImage, which reads the
 * background and frame sources from shared preferences and passes the bitmaps to photoSortrView,
 * then loads them; onPause unloads them. setFrame refreshes only the frame image view. snap hides
 * the four buttons, draws the root view into a bitmap and shows the buttons again. The watermark
 * button opens a sharing dialog whose buttons start MainShareActivity with an "action" extra, with
 * statusF, statusT and statusE stopping repeated launches.
 */
package com.MelteVel.TryOn.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.MelteVel.TryOn.R;
import com.MelteVel.TryOn.activity.MainShareActivity;
import com.MelteVel.TryOn.activity.TwitterActivity;
import com.MelteVel.TryOn.util.CustomImageVIew;
import com.MelteVel.TryOn.util.DialogHelper;
import com.MelteVel.TryOn.util.SharedPrefHelper;
import com.MelteVel.TryOn.util.network.UtilsNet;
import com.MelteVel.TryOn.util.view.PhotoSortrView;
import com.MelteVel.TryOn.util.view.PiximisaButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PhotoEditFragment extends Fragment {

	private PhotoSortrView photoSortrView;
	private CustomImageVIew frameImg;
	private PiximisaButton newPhotoBtt;
	private PiximisaButton changeToPhotoBtt;
	private PiximisaButton changeToFrameBtt;
	private Matrix frameM;
	private View v;

	private String frameUrlFromPref;
	private String backUrlFromPref;
	private Button watermarkBtt;

	/**
	 * Request code passed to startActivityForResult when the new-photo button opens
	 * TwitterActivity.
	 */
	private final int SELECT_PHOTO = 1;

	/**
	 * One flag per dialog share target (Facebook, Twitter, email): 1 means that target's activity
	 * was already started. Each share click clears the other two flags, and onResume clears
	 * statusT and statusE.
	 */
	private int statusF = 0;
	private int statusT = 0;
	private int statusE = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The root view is kept in v because snap draws this whole view into the captured bitmap.
		v = inflater.inflate(R.layout.photo_edit_screen, null);

		Log.i("LOOOOOOOOOOOOOOOOOOOOOOOOG", "create PhotoEditFragment");

		changeToPhotoBtt = (PiximisaButton) v
				.findViewById(R.id.main_change_photo_btt);
		changeToFrameBtt = (PiximisaButton) v
				.findViewById(R.id.main_change_frame_btt);
		newPhotoBtt = (PiximisaButton) v.findViewById(R.id.main_new_photo);

		// The first state shows the frame side of the toggle as selected, which matches the frame
		// view being clickable by default.
		changeToFrameBtt.setTextColor(Color.BLACK);
		changeToFrameBtt.setBackgroundResource(R.drawable.switch_on_right);
		changeToPhotoBtt.setTextColor(Color.WHITE);
		changeToPhotoBtt.setBackgroundResource(R.drawable.switch_off_left);

		photoSortrView = (PhotoSortrView) v.findViewById(R.id.back);
		frameImg = (CustomImageVIew) v.findViewById(R.id.front);

		watermarkBtt = (Button) v.findViewById(R.id.first_watermark_btt);
		watermarkBtt.setOnClickListener(waterMarkClickListener);

		watermarkBtt.setVisibility(View.VISIBLE);


		newPhotoBtt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent myIntent = new Intent(getActivity(),
						TwitterActivity.class);

				startActivityForResult(myIntent, SELECT_PHOTO);
			}
		});

		// Frame mode: the frame image view is made clickable and enabled again.
		changeToFrameBtt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				changeToFrameBtt.setBackgroundResource(R.drawable.switch_on_right);
				changeToFrameBtt.setTextColor(Color.BLACK);
				changeToPhotoBtt.setBackgroundResource(R.drawable.switch_off_left);
				changeToPhotoBtt.setTextColor(Color.WHITE);

				frameImg.setClickable(true);
				frameImg.setEnabled(true);
			}
		});
		// Photo mode: the frame image view is made non-clickable and disabled.
		changeToPhotoBtt.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {

				changeToFrameBtt.setBackgroundResource(R.drawable.switch_off_right);
				changeToFrameBtt.setTextColor(Color.WHITE);
				changeToPhotoBtt.setBackgroundResource(R.drawable.switch_on_left);
				changeToPhotoBtt.setTextColor(Color.BLACK);

				frameImg.setClickable(false);
				frameImg.setEnabled(false);
			}
		});

		return v;
	}

	/**
	 * A new dialog is built and its listeners are attached on every tap of the watermark button.
	 */
	OnClickListener waterMarkClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			final Dialog alertDialog = new Dialog(getActivity(),
					R.style.CustomAlertDialog);


			alertDialog.setContentView(R.layout.dialog_layout);
			ImageView okBtt = (ImageView) alertDialog
					.findViewById(R.id.dialogButtonOK);

			ImageView faceBtt = (ImageView) alertDialog
					.findViewById(R.id.dialog_face_btt);
			ImageView twittBtt = (ImageView) alertDialog
					.findViewById(R.id.dialog_twit_btt);
			ImageView mailBtt = (ImageView) alertDialog
					.findViewById(R.id.dialog_mail_btt);

			faceBtt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Example: tapping Facebook sets statusF to 1, so a second Facebook tap does
					// nothing. A later Twitter tap sets statusF back to 0 and statusT to 1.
					statusE = 0;
					statusT = 0;

					// The flag is set only after the connectivity check passes, so an offline tap
					// leaves the target available.
					if (UtilsNet.checkInternetConnection(getActivity())) {
						if (statusF == 0) {
							statusF = 1;
							Intent intent = new Intent(getActivity(),
									MainShareActivity.class);
							intent.putExtra("action", "facebook");
							startActivity(intent);

						}
					} else {
						DialogHelper.makeDialog(getActivity(),
								"Error message",
								"Please check your internet connection!");
					}
				}
			});

			twittBtt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					statusF = 0;
					statusE = 0;

					if (UtilsNet.checkInternetConnection(getActivity())) {
						if (statusT == 0) {
							statusT = 1;
							Intent intent = new Intent(getActivity(),
									MainShareActivity.class);
							intent.putExtra("action", "twitter");
							startActivity(intent);

						}
					} else {
						DialogHelper.makeDialog(getActivity(),
								"Error message",
								"Please check your internet connection!");
					}

				}
			});

			mailBtt.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					statusF = 0;
					statusT = 0;

					if (UtilsNet.checkInternetConnection(getActivity())) {
						if (statusE == 0) {
							statusE = 1;
							Intent intent = new Intent(getActivity(),
									MainShareActivity.class);
							intent.putExtra("action", "email");
							startActivity(intent);

						}

					} else {
						DialogHelper.makeDialog(getActivity(),
								"Error message",
								"Please check your internet connection!");
					}
				}
			});

			okBtt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					// The dialog is cancelled first, and a connectivity error dialog is shown
					// afterwards only when there is no connection.
					alertDialog.cancel();
					if (!UtilsNet.checkInternetConnection(getActivity())) {
						DialogHelper.makeDialog(getActivity(),
								"Error message",
								"Please check your internet connection!");
					}
				}
			});
			alertDialog.show();
		}
	};

	/**
	 * Index 0 holds the background and index 1 the frame. A null or empty preference falls back to
	 * a bundled drawable. A failed fetch or decode leaves a null entry. The frame is fetched off the
	 * UI thread, and the images are set again once it is there.
	 */
	public void setImage() {

		frameUrlFromPref = SharedPrefHelper.loadSharedPref(getActivity(),
				"FRONT_IMG_URL");
		backUrlFromPref = SharedPrefHelper.loadSharedPref(getActivity(),
				"BACK_IMG_URL");

		// The array is final so the background thread's posted Runnable can fill index 1 and pass
		// the same array to setImages again.
		final Bitmap[] bmps = new Bitmap[2];
		Resources res = this.getResources();

		if (backUrlFromPref == null || backUrlFromPref.equals("")) {

			bmps[0] = BitmapFactory.decodeResource(res, R.drawable.preview2);

		} else {
			// A value that starts with "http" is fetched as a URL on the calling thread. Any other
			// value is treated as a local file path and decoded with subsampling.
			if(backUrlFromPref.startsWith("http")){
			bmps[0] = getBitmapFromURL(backUrlFromPref);}
			else
			{	File file = new File(backUrlFromPref);

				Bitmap bitmap = decodeFile(file);
				bmps[0]= bitmap;}
		}

		if (frameUrlFromPref == null || frameUrlFromPref.equals("")) {

			bmps[1] = BitmapFactory.decodeResource(res, R.drawable.eye_glass);

		} else {

			final String frameUrl = frameUrlFromPref;
			// The frame is downloaded on a new thread. The result is posted to photoSortrView's UI
			// queue, where it fills bmps[1] and the images are set and loaded again.
			new Thread(new Runnable() {
				public void run() {
					final Bitmap frame = getBitmapFromURL(frameUrl);
					photoSortrView.post(new Runnable() {
						public void run() {
							bmps[1] = frame;
							photoSortrView.setImages(getActivity(), bmps);
							photoSortrView.loadImages(getActivity());
						}
					});
				}
			}).start();
		}
		// This runs before the thread finishes, so when the frame is remote, bmps[1] is still null
		// here.
		photoSortrView.setImages(getActivity(), bmps);
	}

	/**
	 * Requires the fragment in R.id.frgmCont to be a WelcomePageFragment, because the cast is
	 * unchecked. The frame is then read from the same "FRONT_IMG_URL" preference that setImage
	 * uses.
	 */
	public void setFrame() {

		((WelcomePageFragment) getActivity().getSupportFragmentManager()
				.findFragmentById(R.id.frgmCont)).setPhotoActive();

		// frameImg is null until onCreateView has run, and in that case only the
		// WelcomePageFragment call happens.
		if (frameImg != null) {

			frameUrlFromPref = SharedPrefHelper.loadSharedPref(getActivity(),
					"FRONT_IMG_URL");
			if (frameUrlFromPref == null || frameUrlFromPref.equals("")) {

				frameImg.setImageResource(R.drawable.eye_glass);
			} else {
				// Fetched off the UI thread.
				final String frameUrl = frameUrlFromPref;
				new Thread(new Runnable() {
					public void run() {
						final Bitmap frame = getBitmapFromURL(frameUrl);
						frameImg.post(new Runnable() {
							public void run() {
								frameImg.setImageBitmap(frame);
							}
						});
					}
				}).start();
			}

		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Opens an HTTP connection and decodes the stream with inSampleSize 2, which halves each
	 * dimension (a 1000x800 image becomes 500x400). Returns null on an IOException, or when the
	 * stream cannot be decoded.
	 */
	public static Bitmap getBitmapFromURL(String src) {
		try {
			URL url = new URL(src);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();

			InputStream input = connection.getInputStream();

			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inSampleSize = 2;
			Bitmap myBitmap = BitmapFactory.decodeStream(input, null, o);

			ByteArrayOutputStream out = new ByteArrayOutputStream();

			out.flush();
			out.close();
			input.close();

			return myBitmap;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Must be called after layout, because the bitmap takes v's current width and height. The
	 * buttons are hidden only while v.draw runs, so they do not appear in the returned image.
	 */
	public Bitmap snap() {

		newPhotoBtt.setVisibility(View.INVISIBLE);
		changeToPhotoBtt.setVisibility(View.INVISIBLE);
		changeToFrameBtt.setVisibility(View.INVISIBLE);
		watermarkBtt.setVisibility(View.INVISIBLE);

		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);

		newPhotoBtt.setVisibility(View.VISIBLE);
		changeToPhotoBtt.setVisibility(View.VISIBLE);
		changeToFrameBtt.setVisibility(View.VISIBLE);
		watermarkBtt.setVisibility(View.VISIBLE);

		return bitmap;

	}

	@Override
	public void onResume() {
		super.onResume();
		// Only statusT and statusE are reset here; statusF keeps its value.
		statusT = 0;
		statusE = 0;

		setImage();
		// Loads the images that setImage just set; a remote frame is set and loaded again when its
		// download finishes.
		photoSortrView.loadImages(getActivity());
	}

	@Override
	public void onPause() {
		super.onPause();

		// Releases the loaded images; onResume sets and loads them again.
		photoSortrView.unloadImages();
	}

	/**
	 * Two-pass decode. The first pass reads only the bounds. Then scale doubles while both
	 * dimensions divided by scale and by 6 are at least 100. Example: 3000x2000 gives 500x333 at
	 * scale 1, 250x166 at scale 2, and 125x83 at scale 4, where the loop stops. The image is then
	 * decoded at 750x500.
	 */
	private Bitmap decodeFile(File f) {
		
		Bitmap b = null;
		
		try {

			// decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;

			FileInputStream fis = new FileInputStream(f);
			BitmapFactory.decodeStream(fis, null, o);
			fis.close();

			int scale = 1;
			// If the bounds decode fails, outWidth is -1, the loop never runs, and scale stays 1.
			while (o.outWidth / scale / 6 >= 100
					&& o.outHeight / scale / 6 >= 100) {
				scale *= 2;
			}

			// decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;

			fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o2);
			fis.close();

		} catch (IOException e) {
		}

		return b;

	}
}
