/*
 * Hosts a three-tab screen that swaps a photo page, a frame list or filter page, and a share page
 * into the R.id.fragment container, and restyles the three tab buttons to mark the current one.
 * The int status records which page is showing, and each go*Fragment method reads it before
 * overwriting it, so the order of tab changes decides whether a new snapshot is taken or
 * savedScreenBitmap is reused. Every tab change first checks the network connection and, when
 * offline, only shows an error dialog. onResume replays the current status to rebuild the page.
 */
package com.MelteVel.TryOn.fragment;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.MelteVel.TryOn.R;
import com.MelteVel.TryOn.activity.ShareActivity;
import com.MelteVel.TryOn.activity.TryOnApplication;
import com.MelteVel.TryOn.data.Group;
import com.MelteVel.TryOn.util.DialogHelper;
import com.MelteVel.TryOn.util.SharedPrefHelper;
import com.MelteVel.TryOn.util.network.UtilsNet;
import com.MelteVel.TryOn.util.view.PiximisaButton;
import com.nostra13.socialsharing.facebook.FacebookFacade;

import java.io.ByteArrayOutputStream;
import java.util.List;

public class WelcomePageFragment extends Fragment {
	private View v;
	private PiximisaButton goMainFragmentBtt, goFramesFragmentBtt,
			goShareFragmentBtt;
	private MainPageFragment mainPageFragment;
	private SharePageFragment sharePageFragment;

	/**
	 * Snapshot taken on leaving the photo page; the share page receives it when opened from the
	 * frames page, where snap() is not called again.
	 */
	private Bitmap savedScreenBitmap;
	private FragmentTransaction fTrans;
	private FrameListFragment frameListFragment;
	private TryOnApplication globalVariable;
	/**
	 * Supplied through setGroups; while it is null, the frames tab always opens FrameListFragment.
	 */
	private List<Group> groups;
	private FrameFilterFragment frameFilterFragment;
	private FacebookFacade facebook;
	private String path;
	private int load = 1;
	/**
	 * status is 0 for the photo page, 1 for the frames page and 2 for the share page.
	 */
	private int status = 0, statusF = 0, statusT = 0, statusE = 0;
	private String imageUrl = "", brandName = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.welcome_screen, null);

		globalVariable = (TryOnApplication) getActivity()
				.getApplicationContext();

		fTrans = getActivity().getSupportFragmentManager().beginTransaction();
		mainPageFragment = new MainPageFragment();
		sharePageFragment = new SharePageFragment();
		frameListFragment = new FrameListFragment();
		frameFilterFragment = new FrameFilterFragment();

		// The photo page is shown first, which matches status starting at 0. It replaces whatever a
		// recreated activity restored there.
		addFragment(R.id.fragment, mainPageFragment);

		goMainFragmentBtt = (PiximisaButton) v
				.findViewById(R.id.first_photo_get_btt);
		goFramesFragmentBtt = (PiximisaButton) v
				.findViewById(R.id.first_frames_get_btt);
		goShareFragmentBtt = (PiximisaButton) v
				.findViewById(R.id.first_share_btt);

		goFramesFragmentBtt.setTextColor(Color.WHITE);
		goShareFragmentBtt.setTextColor(Color.WHITE);

		// Both values read as an empty string when the preference was never saved, and share()
		// forwards them to ShareActivity.
		imageUrl = SharedPrefHelper.loadSharedPref(getActivity(),
				"FRAME_IMG_ID");
		brandName = SharedPrefHelper.loadSharedPref(getActivity(),
				"FRAME_BRAND_NAME");

		this.load = 0;

		goMainFragmentBtt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goMainFragment();
			}
		});

		goFramesFragmentBtt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				goFrameFragment();
			}
		});

		goShareFragmentBtt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goShareFragment();
			}
		});

		return v;
	}

	private void addFragment(int id, Fragment fr) {
		// Replace rather than add, so the container holds one page at a time;
		// commitAllowingStateLoss lets the commit proceed even after the activity state was saved.
		fTrans = getActivity().getSupportFragmentManager().beginTransaction();
		fTrans.replace(id, fr);
		fTrans.commitAllowingStateLoss();
	}

	/**
	 * The three tab buttons are set GONE only around mainPageFragment.snap() and are set VISIBLE
	 * afterwards, whatever their visibility was before.
	 */
	public Bitmap snap() {
		goMainFragmentBtt.setVisibility(View.GONE);
		goFramesFragmentBtt.setVisibility(View.GONE);
		goShareFragmentBtt.setVisibility(View.GONE);

		// goMainFragment replaces mainPageFragment, so this captures whichever photo page was
		// created last.
		Bitmap bitmap = mainPageFragment.snap();

		goMainFragmentBtt.setVisibility(View.VISIBLE);
		goFramesFragmentBtt.setVisibility(View.VISIBLE);
		goShareFragmentBtt.setVisibility(View.VISIBLE);

		return bitmap;
	}

	private void share(String nameApp) {

		Bitmap bmp = snap();

		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// The image is encoded as JPEG at quality 100, and the whole encoded image travels in the
		// intent as the byte array extra "bmp".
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
	 * Marks the photo tab as current by disabling it and blackening its text, while the other two
	 * stay clickable with white text.
	 */
	public void setPhotoActive() {
		goMainFragmentBtt.setEnabled(false);
		goMainFragmentBtt.setTextColor(Color.BLACK);

		goFramesFragmentBtt.setEnabled(true);
		goFramesFragmentBtt.setTextColor(Color.WHITE);

		goShareFragmentBtt.setEnabled(true);
		goShareFragmentBtt.setTextColor(Color.WHITE);
	}

	public void goShareFragment() {
		if (UtilsNet.checkInternetConnection(getActivity())) {
			// A fresh SharePageFragment is built on each visit, so setNotification and
			// goMainFragment act on the latest share page.
			sharePageFragment = new SharePageFragment();
			fTrans = getActivity().getSupportFragmentManager()
					.beginTransaction();
			this.goMainFragmentBtt.setTextColor(Color.WHITE);
			this.goFramesFragmentBtt.setTextColor(Color.WHITE);
			this.goShareFragmentBtt.setTextColor(Color.BLACK);

			this.goFramesFragmentBtt
					.setBackgroundResource(R.drawable.frame_normal);
			this.goMainFragmentBtt
					.setBackgroundResource(R.drawable.photo_normal);
			this.goShareFragmentBtt
					.setBackgroundResource(R.drawable.share_active);

			// From the photo page (0) a new snapshot is taken now; from frames (1) the snapshot
			// taken when frames opened is reused; at 2 no bitmap is passed.
			if (status == 0) {
				savedScreenBitmap = snap();
				sharePageFragment.setBitmap(savedScreenBitmap);
			} else if (status == 1) {
				sharePageFragment.setBitmap(savedScreenBitmap);
			}
			status = 2;
			fTrans.replace(R.id.fragment, sharePageFragment);
			fTrans.commit();
		} else {
			DialogHelper.makeDialog(getActivity(), "Error message",
					"Please check your internet connection!");
		}
	}

	public void goMainFragment() {
		if (UtilsNet.checkInternetConnection(getActivity())) {
			// Leaving the share page makes that page delete its file before a new photo page
			// replaces it.
			if (status == 2) {
				sharePageFragment.deleteFile();
			}

			status = 0;
			goMainFragmentBtt.setTextColor(Color.BLACK);
			goFramesFragmentBtt.setTextColor(Color.WHITE);
			goShareFragmentBtt.setTextColor(Color.WHITE);

			goFramesFragmentBtt
					.setBackgroundResource(R.drawable.frame_normal);
			goMainFragmentBtt.setBackgroundResource(R.drawable.photo_active);
			goShareFragmentBtt.setBackgroundResource(R.drawable.share_normal);

			// The new instance becomes the one that snap() reads from.
			mainPageFragment = new MainPageFragment();
			fTrans = getActivity().getSupportFragmentManager()
					.beginTransaction();
			fTrans.replace(R.id.fragment, mainPageFragment);
			fTrans.commitAllowingStateLoss();
		} else {
			DialogHelper.makeDialog(getActivity(), "Error message",
					"Please check your internet connection!");
		}
	}

	public void goFrameFragment() {
		if (UtilsNet.checkInternetConnection(getActivity())) {
			fTrans = getActivity().getSupportFragmentManager()
					.beginTransaction();
			goMainFragmentBtt.setTextColor(Color.WHITE);
			goFramesFragmentBtt.setTextColor(Color.BLACK);
			goShareFragmentBtt.setTextColor(Color.WHITE);
			goFramesFragmentBtt.setBackgroundResource(R.drawable.frame_active);
			goMainFragmentBtt.setBackgroundResource(R.drawable.photo_normal);
			goShareFragmentBtt.setBackgroundResource(R.drawable.share_normal);

			// Only a switch from the photo page takes a snapshot; a switch from the share page
			// keeps the earlier bitmap.
			if (status == 0) {
				savedScreenBitmap = null;
				savedScreenBitmap = snap();
			}
			status = 1;
			// With groups set and the application's tab id equal to 1, the filter page opens with
			// those groups; otherwise the frame list opens and receives the groups when any exist.
			if (groups == null || status == 2
					|| globalVariable.getTabId() != 1) {
				frameListFragment = new FrameListFragment();
				if (groups != null) {
					frameListFragment.setGroups(groups);
				}
				fTrans.replace(R.id.fragment, frameListFragment);
				fTrans.commitAllowingStateLoss();
			} else {
				frameFilterFragment = new FrameFilterFragment();
				frameFilterFragment.setGroups(groups);
				fTrans.replace(R.id.fragment, frameFilterFragment);
				fTrans.commitAllowingStateLoss();
			}
		} else {
			DialogHelper.makeDialog(getActivity(), "Error message",
					"Please check your internet connection!");
		}
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
	 * exception maps to false.
	 */
	private boolean isAppInstalled(String packageName) {

		PackageManager pm = getActivity().getPackageManager();
		boolean installed = false;

		try {
			pm.getPackageInfo(packageName,
					PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;

	}

	/**
	 * Forwards the call to the current share page, then removes the media store image recorded
	 * under PREF_SHARE_PATH; an empty or absent preference skips the delete.
	 */
	public void setNotification() {
		sharePageFragment.setNotification();

		statusF = 0;
		statusT = 0;

		path = SharedPrefHelper.loadSharedPref(getActivity(),
				"PREF_SHARE_PATH");

		if (path != null && !path.equals("")) {
			delete();
		}
	}

	private void delete() {
		// The media row id is the text after the last slash, so a path ending in /images/media/42
		// gives "42"; a path with no slash is used whole.
		String id = path.substring(path.lastIndexOf("/") + 1,
				path.length());

		getActivity().getContentResolver().delete(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_id=?",
				new String[] { id });
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i("LOOOOOOOOOOOOOOOOOOOOOOOOG", "resume WelcomeFragment");

		this.statusT = 0;
		this.statusE = 0;

		// Replays the current page on return; status 0 leaves the photo page as it is.
		if (status == 1) {
			goFrameFragment();
		} else if (status == 2) {
			// status is set to 1 first so that goShareFragment reuses savedScreenBitmap instead of
			// snapping the photo page.
			status = 1;
			goShareFragment();
		}
	}
}
