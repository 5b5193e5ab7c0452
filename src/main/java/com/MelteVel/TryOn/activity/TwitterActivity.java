/*
 * Lists the image files from Utils.getFilePaths as 100-by-100 pixel thumbnails. A tap stores the
 * tapped path under BACK_IMG_URL and finishes with RESULT_OK, so the caller reads the choice from
 * shared preferences. Grid positions index the same list in both the adapter and the click
 * listener.
 */
package com.MelteVel.TryOn.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.MelteVel.TryOn.R;
import com.MelteVel.TryOn.util.SharedPrefHelper;
import com.MelteVel.TryOn.util.Utils;

import java.util.ArrayList;

/**
 * Photo picker: a grid of the pictures Utils.getFilePaths finds. A tap stores that path as
 * BACK_IMG_URL and returns RESULT_OK.
 */
public class TwitterActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_grid);
		final ArrayList<String> filePaths = new Utils(this).getFilePaths();
		GridView gridView = (GridView) findViewById(R.id.gridview);
		// Resource id 0 is passed because getView builds its own ImageView and never inflates a
		// layout.
		gridView.setAdapter(new ArrayAdapter<String>(this, 0, filePaths) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView cell = convertView != null ? (ImageView) convertView : new ImageView(getContext());
				cell.setLayoutParams(new GridView.LayoutParams(100, 100));
				cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
				BitmapFactory.Options o = new BitmapFactory.Options();
				// Each thumbnail is decoded at a quarter of the file's width and height on every
				// getView call, so a 4000 by 3000 photo becomes 1000 by 750, about a sixteenth of
				// the pixels.
				o.inSampleSize = 4;
				cell.setImageBitmap(BitmapFactory.decodeFile(getItem(position), o));
				return cell;
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedPrefHelper.saveSharedPref(TwitterActivity.this, "BACK_IMG_URL", filePaths.get(position));
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
