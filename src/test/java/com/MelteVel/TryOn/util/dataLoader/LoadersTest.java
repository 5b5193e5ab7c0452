/*
 * Runs FilterDataLoader and FrameListLoader through offMain against the API named by the tryon.api
 * property. The first test builds filter groups from the filter data, turns some choices on and
 * checks the Brand, GlassType and Gender strings FrameListLoader derives and the frames it gets
 * back. The second test points tryon.api at a missing service and then a closed port, goes
 * offline, and checks which error each loader reports in its first list item.
 */
package com.MelteVel.TryOn.util.dataLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.AsyncTaskLoader;

import com.MelteVel.TryOn.AppRun;
import com.MelteVel.TryOn.data.FilterList;
import com.MelteVel.TryOn.data.Frame;
import com.MelteVel.TryOn.data.Group;
import com.MelteVel.TryOn.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** What the catalogue jobs rest on: the filter choice in the loader's URL and the loaders' error branches. */
@RunWith(RobolectricTestRunner.class)
public class LoadersTest extends AppRun {

    @Test
    public void filterChoiceReachesTheFrameListUrl() throws Exception {
        // makeUrl joins the ids with commas and no spaces: ["3", "5"] gives "3,5".
        assertEquals("3,5", Utils.makeUrl(Arrays.asList("3", "5")));
        List<Group> groups = Utils.createGroups(offMain(() -> new FilterDataLoader(activity).loadInBackground()));
        groups.get(0).setGroupActive(true);
        groups.get(2).getChild().get(0).setChildActive(true);
        groups.get(2).getChild().get(2).setChildActive(true);

        // Brand "1,3" comes from children 0 and 2 of group 2. An unset filter is the string
        // "null", the word TryOnApi reads as "no filter".
        FrameListLoader sunglasses = new FrameListLoader(activity, 1, groups);
        assertEquals("1,3", sunglasses.Brand);
        assertEquals("1", sunglasses.GlassType);
        assertEquals("null", sunglasses.Gender);
        List<Frame> frames = offMain(sunglasses::loadInBackground);
        // count is the total number of matches that the API puts on every frame, so 7 is the
        // number of matching frames across all pages, not the length of this page.
        assertEquals(7, frames.get(0).getCount());
        for (Frame frame : frames) {
            assertTrue(Arrays.asList("Lumen", "Optika").contains(frame.getBrandName()));
            assertTrue(frame.getFrameName().contains(" Sun "));
        }

        // With group 1 active as well, GlassType goes from "1" to "null".
        groups.get(1).setGroupActive(true);
        assertEquals("null", new FrameListLoader(activity, 1, groups).GlassType);
    }

    /**
     * Loaders report errors as a single list item, so the message is read from element 0, typed as
     * Frame or FilterList depending on the loader.
     */
    private static String error(AsyncTaskLoader<? extends List<?>> loader) throws Exception {
        Object first = offMain(loader::loadInBackground).get(0);
        return first instanceof Frame ? ((Frame) first).getErrorMessage() : ((FilterList) first).getErrorMessage();
    }

    @Test
    public void loadersReportNoDataConnectionErrorAndNoInternetConnection() throws Exception {
        String api = System.getProperty("tryon.api");
        // Against the working API, argument 3 yields no frames, and this is reported as NoData,
        // not as an error.
        assertEquals("NoData", error(new FrameListLoader(activity, 3)));

        // Every path under Missing.svc answers 404, which both loaders report as ConnectionError.
        System.setProperty("tryon.api", api.replace("/Service.svc", "/Missing.svc"));
        assertEquals("ConnectionError", error(new FrameListLoader(activity, 1)));
        assertEquals("ConnectionError", error(new FilterDataLoader(activity)));

        // Nothing listens on port 1, so the connection is refused. FrameListLoader calls this
        // ConnectionError while FilterDataLoader calls it NoData.
        System.setProperty("tryon.api", "http://127.0.0.1:1/TryOnApi/Service.svc");
        assertEquals("ConnectionError", error(new FrameListLoader(activity, 1)));
        assertEquals("NoData", error(new FilterDataLoader(activity)));

        offline();
        assertEquals("NoInternetConnection", error(new FrameListLoader(activity, 1)));
        assertEquals("NoInternetConnection", error(new FilterDataLoader(activity)));
    }
}
