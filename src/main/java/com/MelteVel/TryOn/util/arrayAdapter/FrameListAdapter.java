/*
 * Shows Frame items as list rows with brand, frame name, an image fetched by Universal Image
 * Loader, and a try-on button. setData replaces the adapter's contents and keeps the same list in
 * mData, which getView reads by position, so setData must run before the list draws any rows.
 */
package com.MelteVel.TryOn.util.arrayAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.MelteVel.TryOn.R;
import com.MelteVel.TryOn.data.Frame;
import com.MelteVel.TryOn.util.view.PiximisaButton;
import com.MelteVel.TryOn.util.view.PiximisaTextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.List;

public class FrameListAdapter extends ArrayAdapter<Frame>{
    private final LayoutInflater mInflater;
    private PiximisaTextView brand;
    private PiximisaTextView frameName;
    private ImageView frameImg;
    private PiximisaButton tryOnBtt;
    private int count = 0;
    List<Frame> mData;

    public FrameListAdapter(Context context) {

        // The layout given to the superclass is never inflated here, because getView inflates
        // frame_list_item itself.
        super(context, android.R.layout.simple_list_item_2);
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Initialises the shared ImageLoader singleton with default settings, but only if nothing
        // has done so already.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }

    }


    public void setData(List<Frame> data) {
        // Clearing first means a null argument leaves the adapter empty and mData null.
        clear();
        if (data != null) {
            count = data.size();
            for (Frame appEntry : data) {
                add(appEntry);
            }
        }
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (convertView == null) {
            view = mInflater.inflate(R.layout.frame_list_item, parent, false);
        } else {
            view = convertView;
        }
        // Views are looked up again on every call because recycled rows carry no view holder;
        // these fields only ever hold the most recently bound row's views.
        brand = (PiximisaTextView) view.findViewById(R.id.brand_text);
        frameName = (PiximisaTextView) view.findViewById(R.id.frame_name);
        frameImg = (ImageView) view.findViewById(R.id.frame_image);
        tryOnBtt = (PiximisaButton) view.findViewById(R.id.try_on_btt);

        brand.setText(mData.get(position).getBrandName());
        frameName.setText(mData.get(position).getFrameName());
        // Enabled and made visible on every bind so a recycled row always shows a usable button.
        tryOnBtt.setEnabled(true);
        tryOnBtt.setVisibility(View.VISIBLE);

        // Loaded off the UI thread by the ImageLoader, set up by FrameListFragment or else by this adapter.
        ImageLoader.getInstance().displayImage(mData.get(position).getPath(), frameImg);

        return view;
    }
}
