/*
 * Lists frames fetched page by page through a FrameListLoader. From the list the user can open one
 * frame's detail panel, go to the try-on screen with it, open its web page or switch to a filter
 * screen. onCreateView wires the views and starts loader 0 behind a progress dialog, and each
 * result arrives in setResult. There it either reports the error carried by the first element or
 * hands the frames to ImageAdapter. Scrolling to the end raises pageIndex and restarts the loader,
 * and the next page is appended to the adapter's list, which frameList then shares. The groups set
 * through setGroups go to the loader, the filter screen and the try-on screen, while loadStatus,
 * restartStatus and isPageLoaded coordinate the loader callbacks with the progress dialog.
 */
package com.MelteVel.TryOn.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.MelteVel.TryOn.R;
import com.MelteVel.TryOn.activity.TryOnApplication;
import com.MelteVel.TryOn.data.Frame;
import com.MelteVel.TryOn.data.Group;
import com.MelteVel.TryOn.util.DialogHelper;
import com.MelteVel.TryOn.util.SharedPrefHelper;
import com.MelteVel.TryOn.util.dataLoader.FrameListLoader;
import com.MelteVel.TryOn.util.network.UtilsNet;
import com.MelteVel.TryOn.util.view.PiximisaButton;
import com.MelteVel.TryOn.util.view.PiximisaTextView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class FrameListFragment extends Fragment implements LoaderManager.LoaderCallbacks<List<Frame>> {

    private PiximisaButton filterBtt;
    /**
     * Backs getCount, getItemId and the detail panel; after the first page it is the same list
     * object the adapter appends to.
     */
    private List<Frame> frameList;
    private LinearLayout frameLayout,infoLayout,bttsContainer;
    private PiximisaButton moreBttF,tryOnBttF, backBttF;
    protected AbsListView frameListView;
    private ImageAdapter mAdapter;
    protected ImageLoader imageLoader;
    private DisplayImageOptions options;

    private Dialog progressDialog;

    /**
     * Set to 1 while a further page is loading so onScroll starts only one request at a time;
     * setResult sets it back to 0.
     */
    private int loadStatus = 0;

    private View v;
    /**
     * 1 after the filter screen has been opened, set back to 0 by setPageStatus.
     */
    private int pageStatus=0;
    private TryOnApplication globalVariable;

    /**
     * Filter groups; while null the loader is built without them.
     */
    private List<Group> groups=null;

    // Frame detail text views
    private PiximisaTextView brandTextF, frameNameTextF;
    private PiximisaTextView ageGroupTextF;
    private PiximisaTextView frameShapeTextF;

    // Frame page details
    private ImageView frameF;
    private RelativeLayout backF;

    private LinearLayout linearLayout;
    private PiximisaTextView infoText;
    /**
     * Becomes 1 on the first result, after which onResume may dismiss a dialog left showing.
     */
    private int isPageLoaded=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater
                .inflate(R.layout.frame_screen, null);
        // The cast needs the application object to be a TryOnApplication; it receives the tab id
        // when the filter button is pressed.
        globalVariable = (TryOnApplication)getActivity().getApplicationContext();

        frameListView = (AbsListView) v.findViewById(R.id.frame_list_view);
        brandTextF = (PiximisaTextView) v.findViewById(R.id.brand_text_f);
        frameNameTextF = (PiximisaTextView) v.findViewById(R.id.frame_name_text_f);
        ageGroupTextF = (PiximisaTextView) v.findViewById(R.id.age_group_text_f);
        frameShapeTextF = (PiximisaTextView) v.findViewById(R.id.farme_shape_text_f);
        filterBtt = (PiximisaButton) v.findViewById(R.id.frame_filter_btt);

        frameF = (ImageView) v.findViewById(R.id.frame_f);
        tryOnBttF = (PiximisaButton) v.findViewById(R.id.try_on_btt_f);
        moreBttF = (PiximisaButton) v.findViewById(R.id.more_btt_f);
        backF = (RelativeLayout) v.findViewById(R.id.back_f);
        backBttF = (PiximisaButton) v.findViewById(R.id.back_btt_f);


        infoText = (PiximisaTextView) v.findViewById(R.id.info_text);
        linearLayout = (LinearLayout) v.findViewById(R.id.btts);
        bttsContainer = (LinearLayout) v.findViewById(R.id.btts_container);
        frameLayout = (LinearLayout) v.findViewById(R.id.frame_layout);
        infoLayout = (LinearLayout) v.findViewById(R.id.info_layout);

        // ImageLoader is a process-wide singleton configured here each time the view is created;
        // LIFO order runs the newest display requests first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity())
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);



        // Starts empty and is replaced by the loader's first result in setResult.
        frameList = new ArrayList<Frame>();
        initLoader();
        filterBtt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tab id is set before the connectivity check, so it changes even when the
                // filter screen is not opened.
                globalVariable.setTabId(1);
                if(UtilsNet.checkInternetConnection(getActivity())) {
                    // The filter screen replaces whatever is in the frame_fragment container, and
                    // it gets the current groups only when some have been set.
                    FragmentTransaction fTrans = getActivity().getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
                    FrameFilterFragment frameFilterFragment = new FrameFilterFragment();
                    if(groups!=null){
                        frameFilterFragment.setGroups(groups);
                    }
                    fTrans.replace(R.id.frame_fragment, frameFilterFragment);
                    // The list's button bar and info bar are hidden here because they are not part
                    // of the container being replaced.
                    bttsContainer.setVisibility(View.GONE);
                    infoLayout.setVisibility(View.GONE);
                    fTrans.commit();
                pageStatus=1;
                }
                else{
                    DialogHelper.makeDialog(getActivity(), "Connection error!", "Please check your internet connection!");
                }
            }

        });
        // Switches the screen to the detail panel for the tapped frame. Each tap binds the three
        // detail buttons again, so they act on that frame's index pos.
        frameListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                final int pos = position-loadInt;
                if(UtilsNet.checkInternetConnection(getActivity())) {
                    backF.setVisibility(View.VISIBLE);
                    infoLayout.setVisibility(View.GONE);
                    filterBtt.setVisibility(View.GONE);
                    frameLayout.setVisibility(View.VISIBLE);
                    bttsContainer.setVisibility(View.VISIBLE);

                    frameNameTextF.setText(frameList.get(pos).getFrameName());
                    brandTextF.setText(frameList.get(pos).getBrandName());
                    ageGroupTextF.setText(frameList.get(pos).getAgeGroupDesc());
                    frameShapeTextF.setText(frameList.get(pos).getFrameShapeEnum());

                    // Loaded off the UI thread; frameF shows load_img until then and if it fails.
                    imageLoader.displayImage(frameList.get(pos).getPath(), frameF, options);

                    // try on button
                    tryOnBttF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UtilsNet.checkInternetConnection(getActivity())) {
                                // Stores the try-on image URL, configuration ID and brand under
                                // these keys, then asks the fragment in frgmCont, which must be a
                                // WelcomePageFragment for the cast, to switch to the main screen.
                                SharedPrefHelper.saveSharedPref(getActivity(), "FRONT_IMG_URL", frameList.get(pos).getVTOpath());
                                SharedPrefHelper.saveSharedPref(getActivity(), "FRAME_IMG_ID", frameList.get(pos).getConfigurationID()+"");
                                SharedPrefHelper.saveSharedPref(getActivity(), "FRAME_BRAND_NAME", frameList.get(pos).getBrandName()+"");
                                ((WelcomePageFragment) getActivity().
                                        getSupportFragmentManager().findFragmentById(R.id.frgmCont)).goMainFragment();
                                // Groups are forwarded only when a filter is set, so the try-on
                                // screen keeps the same selection.
                                if (groups != null) {
                                    ((WelcomePageFragment) getActivity().
                                            getSupportFragmentManager().findFragmentById(R.id.frgmCont)).setGroups(groups);
                                }
                            } else {
                                DialogHelper.makeDialog(getActivity(), "Connection error!", "Please check your internet connection!");
                            }
                        }
                    });
                    // more Bttf
                    moreBttF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The configuration ID is appended straight after the path, e.g. ID 42
                            // makes the address end in Frame42, and the intent goes to any app
                            // that can view it.
                            String url = "http://www.optics-store.example/Details/Frame" + frameList.get(pos).getConfigurationID();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                    });


                    // Back Btt
                    backBttF.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Restores the list view; the button bar stays visible.
                            backF.setVisibility(View.GONE);
                            infoLayout.setVisibility(View.VISIBLE);
                            filterBtt.setVisibility(View.VISIBLE);
                            frameLayout.setVisibility(View.GONE);
                        }
                    });
                }
                else{
                    DialogHelper.makeDialog(getActivity(), "Connection error!", "Please check your internet connection!");
                }
            }
        });

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog=null;
        }
    }

    /**
     * Reuses a dialog still referenced or makes a new one, shows it, then starts loader 0 or
     * reconnects to an existing one. requestWindowFeature has to come before setContentView.
     */
    private void initLoader(){
        if(progressDialog==null){
            progressDialog = new Dialog(getActivity());
        }
        // A fresh start, so a NoData result here is shown as NO DATA.
        restartStatus=0;
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.my_progress);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
        this.getLoaderManager().initLoader(0, null, this);
    }
    /**
     * Drops the current loader and has onCreateLoader build a new one for the already incremented
     * pageIndex.
     */
    private void restartLoader() {
        this.getLoaderManager().restartLoader(0, null, this);
        restartStatus=1;
    }

    /**
     * Starts at 1 and grows by one for each page loaded by scrolling.
     */
    private int pageIndex = 1; //selPage index
    /**
     * Position selected after a page is appended, so the view returns near where the user stopped
     * instead of jumping to the top.
     */
    private int visiblePosL = 0;
    /** Loads the frame list for the current page */
    @Override
    public Loader<List<Frame>> onCreateLoader(int id, Bundle args) {
        // Both constructors take the current pageIndex; the second also passes the chosen groups.
        return groups==null?new FrameListLoader(getActivity(), pageIndex):new FrameListLoader(getActivity(),pageIndex, groups);
    }


    @Override
    public void onLoadFinished(Loader<List<Frame>> loader, List<Frame> data) {
        setResult(data);
    }

    /**
     * Needs a non-empty list. If the first element carries an error message, nothing else in the
     * list is used; otherwise the whole list is frame data.
     */
    public void setResult(List<Frame> result){

        isPageLoaded=1;
        loadStatus = 0;
        if (result.get(0).getErrorMessage() != null) {
            if (result.get(0).getErrorMessage().equals("NoInternetConnection")) {
                DialogHelper.makeDialog(getActivity(), "Connection message", "Please check your internet connection!");
                infoText.setVisibility(View.GONE);
            } else if (result.get(0).getErrorMessage().equals("NoData")) {
                // When a scroll-triggered page comes back with NoData, the frames already shown
                // stay and no NO DATA text appears.
                if(restartStatus!=1) {
                    infoText.setVisibility(View.VISIBLE);
                    infoText.setText("NO DATA!");
                }
            } else if (result.get(0).getErrorMessage().equals("ConnectionError")) {
                DialogHelper.makeDialog(getActivity(), "Error message", "Connection error!");
            }
        } else {
            // On later pages frameList points at the new page only briefly: addItems appends that
            // page to the adapter's list and repoints frameList at it. For example, 20 shown plus
            // a page of 20 becomes one 40-item list read by both.
            frameList = result;
            if (mAdapter != null) {
                mAdapter.addItems(result);
                // Setting the adapter again resets the scroll position, which the selection of
                // visiblePosL then restores.
                frameListView.setAdapter(mAdapter);
                frameListView.setSelection(visiblePosL);
                frameListView.setScrollingCacheEnabled(false);
                // onPause may have dropped the dialog while the page was loading.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                // First page: the adapter keeps the result list object itself, which is also
                // frameList, so later appends grow that same list.
                mAdapter = new ImageAdapter();
                mAdapter.setData(result);
                frameListView.setAdapter(mAdapter);
                frameListView.setCacheColorHint(Color.TRANSPARENT);
                frameListView.setScrollbarFadingEnabled(false);
                frameListView.setVerticalFadingEdgeEnabled(false);
                frameListView.setVerticalScrollBarEnabled(false);
                frameListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
            }


            // <editor-fold desc="ImageLoader Options">
            options = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.load_img)
                    .showImageForEmptyUri(R.drawable.load_img)
                    .showImageOnFail(R.drawable.load_img)
                    .cacheInMemory(false)
                    .cacheOnDisc(false)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
            // </editor-fold>

            frameListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    final int lastItem = firstVisibleItem + visibleItemCount;
                    if (lastItem == totalItemCount - 1 & loadStatus!=1) {
                        // Paging stops once all getCount() frames are in the list.
                        if (frameList.get(0).getCount()!=totalItemCount) {
                            // With 20 items this selects 16 after the reload, four rows back from
                            // the old end.
                            visiblePosL = totalItemCount-4;
                            pageIndex = pageIndex + 1;
                            restartLoader();
                            loadStatus = 1;
                            // A new dialog replaces the reference each time; the setResult call
                            // for this page dismisses it and clears it.
                            progressDialog = new Dialog(getActivity());
                            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            progressDialog.setContentView(R.layout.my_progress);
                            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            progressDialog.show();
                        }
                    }
                }
            });
        }
        // Runs for errors and data alike, closing the current dialog and clearing the reference so
        // initLoader creates a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog=null;
        }
    }
    /**
     * 1 once a scroll-triggered restart has been requested, 0 after initLoader; setResult reads it
     * for the NoData case.
     */
    int restartStatus = 0;
    /** Reset Loader */
    @Override
    public void onLoaderReset(Loader<List<Frame>> loader) {
        // Only the dialog is closed; frameList and the adapter keep their items.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog=null;

        }
    }
    /**
     * Stores the groups for the next loader creation. When a list already exists, a fresh empty
     * adapter is made, so on the next result addItems fills that empty list and the new frames
     * replace the old ones instead of being appended.
     */
    public void setGroups(List<Group> groupList) {
        this.groups=groupList;
        if (mAdapter !=null){
            mAdapter = new ImageAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("LOOOOOOOOOOOOOOOOOOOOOOOOG", "resume FrameListFragment");
        // Dismisses without clearing the reference, and only once a page has loaded; both sides of
        // & are evaluated.
        if(progressDialog!=null & isPageLoaded==1)
                progressDialog.dismiss();
    }

    private int loadInt;
    public void setPageStatus(){
        pageStatus = 0;
    }
    /**
     * getCount and getItemId read the fragment's frameList while getView reads adapterFrames.
     * setData and addItems leave both pointing at one list, which keeps the row count and the row
     * contents in step.
     */
    class ImageAdapter extends BaseAdapter {

        List<Frame> adapterFrames;
        public ImageAdapter() {
            adapterFrames = new ArrayList<Frame>();
        }

        public void setData(List<Frame> frames) {
            adapterFrames = frames;
        }

        @Override
        public int getCount() {
            return frameList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the ID, or -1 for a frame without an image path.
            return frameList.get(position).getPath() != null ? position : -1;
        }
        public void addItems(List<Frame> frames) {
            adapterFrames.addAll(frames);
            frameList =adapterFrames;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A recycled row is reused as it is. Its child views are looked up on every bind, and
            // its click listener is replaced so that it captures the current position.
            if (convertView == null) {
                convertView = ((LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.frame_list_item, parent, false);
            }
            PiximisaTextView brand = (PiximisaTextView) convertView.findViewById(R.id.brand_text);
            PiximisaTextView frameName = (PiximisaTextView) convertView.findViewById(R.id.frame_name);
            ImageView frameImg = (ImageView) convertView.findViewById(R.id.frame_image);
            PiximisaTextView tryOnBtt = (PiximisaTextView) convertView.findViewById(R.id.try_on_btt);

         tryOnBtt.setClickable(true);
            brand.setText(adapterFrames.get(position).getBrandName());
            frameName.setText(adapterFrames.get(position).getFrameName());
            // Shows the load_img stub until the image arrives or if it fails, decoded as RGB_565.
            imageLoader.displayImage(adapterFrames.get(position).getPath(), frameImg, options);

            tryOnBtt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same stored keys and navigation as the detail panel's try-on button, taken
                    // from the row's frame.
                    if(UtilsNet.checkInternetConnection(getActivity())) {
                        SharedPrefHelper.saveSharedPref(getActivity(), "FRONT_IMG_URL", adapterFrames.get(position).getVTOpath());
                        SharedPrefHelper.saveSharedPref(getActivity(), "FRAME_IMG_ID", adapterFrames.get(position).getConfigurationID() + "");
                        SharedPrefHelper.saveSharedPref(getActivity(), "FRAME_BRAND_NAME", adapterFrames.get(position).getBrandName() + "");

                        ((WelcomePageFragment) getActivity().
                                getSupportFragmentManager().findFragmentById(R.id.frgmCont)).goMainFragment();
                        if (groups != null) {
                            ((WelcomePageFragment) getActivity().
                                    getSupportFragmentManager().findFragmentById(R.id.frgmCont)).setGroups(groups);
                        }
                    }
                    else{
                        DialogHelper.makeDialog(getActivity(), "Connection error!", "Please check your internet connection!");
                    }
                }
            });



            return convertView;
        }

    }
}
