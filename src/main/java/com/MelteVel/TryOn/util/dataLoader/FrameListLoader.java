/*
 * Loads one page of Frame items from the Filter endpoint on a background thread, with the selected
 * filters encoded as URL path segments. The three-argument constructor reduces the selected Group
 * list to a key/value map through Utils.getFilterMap and copies each value into a field, using the
 * literal string "null" for filters left unset. loadInBackground then builds the URL from those
 * fields and sendRequest fetches it. Failures come back as a one-element list whose Frame carries
 * an error message, and the loader lifecycle callbacks match FilterDataLoader's.
 */
package com.MelteVel.TryOn.util.dataLoader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.MelteVel.TryOn.data.Frame;
import com.MelteVel.TryOn.data.FrameList;
import com.MelteVel.TryOn.data.Group;
import com.MelteVel.TryOn.util.Utils;
import com.MelteVel.TryOn.util.network.DataWraper;
import com.MelteVel.TryOn.util.network.UtilsNet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FrameListLoader extends AsyncTaskLoader<List<Frame>> {
    private Context context;
    private List<Frame> frames;
    private Map<String, String> selectedFiltersMap;
    private String url;
    private String response;
    /**
     * Page number placed in the URL; both constructors overwrite this default.
     */
    int pageIndex = 1;
    /**
     * The literal "null" is sent as the URL segment for any filter that is not set; the
     * two-argument constructor leaves every filter at this value.
     */
    String Brand = "null";
    String Gender = "null";
    String Shapes = "null";
    String Color = "null";
    String Material = "null";
    String GlassType = "null";
    /**
     * Records the first non-empty glass type seen, so the two glass type keys can detect that both
     * are set.
     */
    String contactSt = "";

    public FrameListLoader(Context context, int pageIndex) {
        super(context);
        this.context = context;
        this.pageIndex = pageIndex;
    }

    public FrameListLoader(Context context, int pageIndex, List<Group> selectedFilters) {
        super(context);
        this.context = context;
        this.pageIndex = pageIndex;
        Map<String, String> selectedFiltersMap = Utils.getFilterMap(selectedFilters);
        for (Map.Entry<String, String> entry : selectedFiltersMap.entrySet()) {
            // Empty strings and "null" both collapse to "null", so a cleared filter sends the same
            // segment as one never chosen.
            if (entry.getKey().equals("BRAND")) {
                if (!entry.getValue().equals("null") && !entry.getValue().equals("")) {
                    Brand = entry.getValue();
                } else {
                    Brand = "null";
                }
            } else if (entry.getKey().equals("GENDER")) {
                if (!entry.getValue().equals("null") && !entry.getValue().equals("")) {
                    Gender = entry.getValue();
                } else {
                    Gender = "null";
                }
            } else if (entry.getKey().equals("SHAPE")) {
                if (!entry.getValue().equals("null") && !entry.getValue().equals("")) {
                    Shapes = entry.getValue();
                } else {
                    Shapes = "null";
                }
            } else if (entry.getKey().equals("COLOR")) {
                if (!entry.getValue().equals("null") && !entry.getValue().equals("")) {
                    Color = entry.getValue();
                } else {
                    Color = "null";
                }
            } else if (entry.getKey().equals("MATERIAL")) {
                if (!entry.getValue().equals("null") && !entry.getValue().equals("")) {
                    Material = entry.getValue();
                } else {
                    Material = "null";
                }
            } else if (entry.getKey().equals("GlassTypeSun")) {
                if (!entry.getValue().equals("null") && !entry.getValue().equals("")) {
                    if (!contactSt.equals(""))
                        GlassType = "null";
                    else {
                        GlassType = entry.getValue();
                        contactSt = entry.getValue();
                    }
                }
            } else if (entry.getKey().equals("GlassTypeEye")) {
                if (!entry.getValue().equals("null") && !entry.getValue().equals("")) {
                    if (!contactSt.equals(""))
                        GlassType = "null";
                    else {
                        GlassType = entry.getValue();
                        contactSt = entry.getValue();
                    }
                }
            }
        }
    }

    @Override
    public List<Frame> loadInBackground() {
        // Page size is fixed at 20; for example, pageIndex 2 with only Brand set to X gives
        // .../Filter/2/20/X/null/null/null/null/null.
        url = System.getProperty("tryon.api", "http://203.0.113.10/TryOnApi/Service.svc") + "/Filter/" + pageIndex + "/" + 20 + "/" + Brand + "/" + Gender + "/" + Shapes + "/" + Color + "/" + Material + "/" + GlassType;
        sendRequest();

        List<Frame> frameItems;
        // Each sentinel becomes a single placeholder Frame carrying the error text, so the caller
        // receives it through the normal delivery path.
        if (response.equals("NoInternetConnection")) {
            frameItems = new ArrayList<>();
            Frame frame = new Frame();
            frame.setErrorMessage("NoInternetConnection");
            frameItems.add(frame);
        } else if (response.equals("ConnectionError")) {
            frameItems = new ArrayList<>();
            Frame frame = new Frame();
            frame.setErrorMessage("ConnectionError");
            frameItems.add(frame);
        } else if (response.equals("NoData")) {
            frameItems = new ArrayList<>();
            Frame frame = new Frame();
            frame.setErrorMessage("NoData");
            frameItems.add(frame);
        } else {
            // Anything else is parsed as JSON, and its container list becomes the page.
            FrameList frameList = DataWraper.getFrameListFromJson(response);
            frameItems = frameList.getContainer();
        }

        return frameItems;
    }

    private String sendRequest() {
        response = "";
        try {
            if (!UtilsNet.checkInternetConnection(context)) {
                response = "NoInternetConnection";
            } else {
                String str = UtilsNet.sendRequest(url);
                // A body of exactly "[]" maps to NoData; any other body is kept only with status
                // 200, and otherwise becomes ConnectionError.
                if (!str.equals("[]")) {
                    if (UtilsNet.getStatusCode() == 200) {
                        if (response.equals("")) {
                            response = str;
                        }
                    } else {
                        response = "ConnectionError";
                    }
                } else
                    response = "NoData";
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return response;
    }

    @Override
    public void deliverResult(List<Frame> data) {
        List<Frame> oldData = data;
        if (isReset()) {
            if (data != null) {
                onReleaseResources(data);
            }
        }
        if (isStarted()) {
            super.deliverResult(data);
        }

        if (oldData != null) {
            onReleaseResources(oldData);
        }
    }

    @Override
    protected void onStartLoading() {
        // Returns the cached page at once if there is one, and starts a fetch only when nothing is
        // cached or the content changed while stopped.
        if (frames != null) {
            deliverResult(frames);
        }

        if (takeContentChanged() || frames == null) {
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading() {
        // Asks the running background load to cancel when the loader stops.
        cancelLoad();
    }


    @Override
    public void onCanceled(List<Frame> data) {
        super.onCanceled(data);
        // Data from a cancelled load goes to the same release hook as replaced data.
        onReleaseResources(data);
    }

    @Override
    protected void onReset() {
        // Cancels any fetch and drops the cached page, so the next start reloads it.
        super.onReset();
        onStopLoading();
        if (frames != null) {
            onReleaseResources(frames);
            frames = null;
        }
    }

    protected void onReleaseResources(List<Frame> apps) {
        //  nothing to do
    }

}
