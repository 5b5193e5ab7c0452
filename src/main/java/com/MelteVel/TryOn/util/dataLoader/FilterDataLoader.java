/*
 * Fetches the filter definitions from the GetFilterData endpoint on a background thread through
 * the support-library AsyncTaskLoader. sendRequest stores either the raw response body or one of
 * three sentinel strings in response. loadInBackground turns a sentinel into a one-element list
 * whose single FilterList carries that text as its error message, so callers check the error
 * message before using the data. The start, stop and reset callbacks follow the usual loader
 * pattern around a cached list held in filterDataList.
 */
package com.MelteVel.TryOn.util.dataLoader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.MelteVel.TryOn.data.FilterData;
import com.MelteVel.TryOn.data.FilterList;
import com.MelteVel.TryOn.util.network.DataWraper;
import com.MelteVel.TryOn.util.network.UtilsNet;

import java.util.ArrayList;
import java.util.List;

public class FilterDataLoader extends AsyncTaskLoader<List<FilterList>> {
    private Context context;
    private List<FilterList> filterDataList;
    private String url;
    private String path;
    private String response;

    public FilterDataLoader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public List<FilterList> loadInBackground() {
        // The service base comes from the tryon.api system property, falling back to the built-in
        // address when that property is unset.
        url = System.getProperty("tryon.api", "http://203.0.113.10/TryOnApi/Service.svc") + "/GetFilterData";
        sendRequest();

        List<FilterList> filterLists;
        // Each sentinel becomes a single placeholder entry rather than an empty list, so the error
        // reaches the caller through the normal delivery path.
        if (response.equals("NoInternetConnection")) {
            filterLists = new ArrayList<>();
            FilterList fl = new FilterList();
            fl.setErrorMessage("NoInternetConnection");
            filterLists.add(fl);
        } else if (response.equals("ConnectionError")) {
            filterLists = new ArrayList<>();
            FilterList fl = new FilterList();
            fl.setErrorMessage("ConnectionError");
            filterLists.add(fl);
        } else if (response.equals("NoData")) {
            filterLists = new ArrayList<>();
            FilterList fl = new FilterList();
            fl.setErrorMessage("NoData");
            filterLists.add(fl);
        } else {
            // Any other response is treated as JSON, and its container list is returned as the
            // result.
            FilterData filterData = DataWraper.getFilterListFromJson(response);
            filterLists = filterData.getContainer();
        }
        return filterLists;
    }

    private String sendRequest() {
        // Starts empty, so if an exception is thrown before any assignment, the empty string is
        // what loadInBackground compares.
        response = "";
        try {
            if (!UtilsNet.checkInternetConnection(context)) {
                response = "NoInternetConnection";
            } else {
                String str = UtilsNet.sendRequest(url);
                // An empty body maps to NoData and a non-200 status to ConnectionError; only a
                // non-empty body with status 200 is kept.
                if (!"".equals(str)) {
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
    public void deliverResult(List<FilterList> data) {
        List<FilterList> oldData = data;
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
        // A cached list is handed out at once; a fresh load starts only when nothing is cached or
        // the content changed while stopped.
        if (filterDataList != null) {
            deliverResult(filterDataList);
        }

        if (takeContentChanged() || filterDataList == null) {
            forceLoad();
        }
    }


    @Override
    protected void onStopLoading() {
        cancelLoad();
    }


    @Override
    public void onCanceled(List<FilterList> data) {
        super.onCanceled(data);
        onReleaseResources(data);
    }

    @Override
    protected void onReset() {
        // Stops any running load and drops the cache, so the next start fetches again.
        super.onReset();
        onStopLoading();
        if (filterDataList != null) {
            onReleaseResources(filterDataList);
            filterDataList = null;
        }
    }

    protected void onReleaseResources(List<FilterList> apps) {
        //  nothing to do
    }

}
