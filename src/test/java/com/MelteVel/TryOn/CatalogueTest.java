/*
 * Runs the catalogue flows against the TryOnApi data: the paged frame list, a frame's details page
 * with its shop link, try-on from a row or from the details, and the filter screen with search,
 * back and reset. It also covers the dialogs for offline, empty and failed loads. Each flow starts
 * from the Frames tab. Rows are built straight from the adapter and laid out by hand so their
 * texts can be read off screen. Lists, thumbnails and photo pixels are awaited with waitFor
 * because the app loads them on background threads.
 */
package com.MelteVel.TryOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.MelteVel.TryOn.data.Frame;
import com.MelteVel.TryOn.data.Group;
import com.MelteVel.TryOn.fragment.FrameListFragment;
import com.MelteVel.TryOn.util.SharedPrefHelper;
import com.MelteVel.TryOn.util.Utils;
import com.MelteVel.TryOn.util.arrayAdapter.FilterListAdapter;
import com.MelteVel.TryOn.util.arrayAdapter.FrameListAdapter;
import com.MelteVel.TryOn.util.network.DataWraper;
import com.MelteVel.TryOn.util.network.UtilsNet;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** Jobs 6 to 9 and 18: browse, details, try on, filter, frame rows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CatalogueTest extends AppRun {

    /**
     * ARGB value expected at the centre of the photo view once the tried-on picture is drawn; it
     * is compared whole with getPixel.
     */
    static final int VTO = 0xFFB71C1C;

    /**
     * Clicks the Frames tab and returns once the background load has set the list's adapter.
     */
    private ListView openFrames() throws InterruptedException {
        click(R.id.first_frames_get_btt);
        final ListView list = view(R.id.frame_list_view);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private View row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // The row is measured at the list's width with unbounded height and then laid out, so even
        // rows never scrolled into view have sizes and readable children.
        row.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        return row;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void framesTabListsFirstPageAndScrollingLoadsTheNext() throws InterruptedException {
        final ListView list = openFrames();
        // The first page holds 20 frames; one more page brings the count to 26 and ends the list.
        assertEquals(20, list.getAdapter().getCount());
        View row = row(list, 0);
        assertEquals("Lumen", text(row, R.id.brand_text));
        assertEquals("Round Sun 1", text(row, R.id.frame_name));
        waitForThumbnail(row.findViewById(R.id.frame_image));

        scrollToEnd(list);
        // Pausing before the wait checks that the next page still reaches the adapter while the
        // activity is paused.
        controller.pause();
        waitFor(() -> list.getAdapter().getCount() == 26);
        scrollToEnd(list);
        // A second scroll at 26 frames must request nothing more, so the latest dialog is not left
        // showing.
        assertFalse("all frames are there: no further page is loaded", ShadowDialog.getLatestDialog().isShowing());
    }

    private static void waitForThumbnail(final ImageView image) throws InterruptedException {
        // A thumbnail counts as loaded once the ImageView holds a BitmapDrawable whose bitmap is
        // 120 pixels wide; any other drawable, or none, fails the check.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120);
    }

    private static void scrollToEnd(ListView list) {
        int count = list.getAdapter().getCount();
        // Selects each position in turn and lays the list out again, so the adapter is asked for
        // rows down to the last. The loop stops as soon as the count changes, which means another
        // page has been appended.
        for (int first = 0; first < count && list.getAdapter().getCount() == count; first++) {
            list.setSelection(first);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        }
    }

    @Test
    public void framesOfflineShowsTheConnectionDialog() {
        offline();
        click(R.id.first_frames_get_btt);
        assertEquals("Please check your internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void rowShowsDetailsMoreOpensShopPageBackReturnsAndTryOnStoresTheFrame() throws InterruptedException {
        ListView list = openFrames();
        // Tapping row 1 replaces the info layout with the details page for that frame.
        list.performItemClick(row(list, 1), 1, 1);
        assertEquals(View.VISIBLE, view(R.id.frame_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.info_layout).getVisibility());
        View page = view(R.id.frame_layout);
        assertEquals("Round Optic 2", text(page, R.id.frame_name_text_f));
        assertEquals("Vista", text(page, R.id.brand_text_f));
        assertEquals("Adult", text(page, R.id.age_group_text_f));
        assertEquals("Round", text(page, R.id.farme_shape_text_f));
        waitForThumbnail(view(R.id.frame_f));

        click(R.id.more_btt_f);
        // More starts an ACTION_VIEW intent for the frame's shop page, whose address ends in the
        // frame id: 1002 for row 1.
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("http://www.optics-store.example/Details/Frame1002", shop.getDataString());

        click(R.id.back_btt_f);
        assertEquals(View.GONE, view(R.id.frame_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.info_layout).getVisibility());

        // Row 2 is opened next; Try on from its details stores its id 1003 and its brand.
        list.performItemClick(row(list, 2), 2, 2);
        click(R.id.try_on_btt_f);
        assertEquals("1003", SharedPrefHelper.loadSharedPref(activity, "FRAME_IMG_ID"));
        assertEquals("Vista", SharedPrefHelper.loadSharedPref(activity, "FRAME_BRAND_NAME"));
    }

    @Test
    public void tryOnInARowShowsThatFrameOverThePhoto() throws InterruptedException {
        ListView list = openFrames();
        // The row's own Try on button needs no details page. It stores the try-on picture address,
        // the id and the brand, and the photo view's centre turns VTO once that picture has
        // loaded.
        row(list, 0).findViewById(R.id.try_on_btt).performClick();
        idle();
        assertTrue(SharedPrefHelper.loadSharedPref(activity, "FRONT_IMG_URL").endsWith("/TryOnApi/img/vto.png"));
        assertEquals("1001", SharedPrefHelper.loadSharedPref(activity, "FRAME_IMG_ID"));
        assertEquals("Lumen", SharedPrefHelper.loadSharedPref(activity, "FRAME_BRAND_NAME"));
        final View photo = view(R.id.back);
        waitFor(() -> pixels(photo).getPixel(photo.getWidth() / 2, photo.getHeight() / 2) == VTO);
    }

    private static void touch(View view) {
        // Sends a single ACTION_DOWN at (1, 1) with no UP; the switch buttons are expected to
        // react to it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    private void switchGroup(ExpandableListView groups, int group) {
        // Builds the group row through the adapter, touches its switch, then clicks the row at the
        // group's flat position, which equals the group index while earlier groups are collapsed.
        View view = groups.getExpandableListAdapter().getGroupView(group, false, null, groups);
        touch(view.findViewById(R.id.switch_btt));
        groups.performItemClick(view, group, group);
    }

    @Test
    public void filterSearchListsOnlyChosenBrandsSunglassesBackKeepsTheChoiceResetReloads() throws InterruptedException {
        openFrames();
        click(R.id.frame_filter_btt);
        final ExpandableListView groups = view(R.id.listView);
        waitFor(() -> groups.getExpandableListAdapter() != null);
        assertEquals(7, groups.getExpandableListAdapter().getGroupCount());

        switchGroup(groups, 0);
        // Clicking flat position 2 expands group 2, so its first two children sit at flat
        // positions 3 and 4; the loop clicks those after touching their switches.
        groups.performItemClick(null, 2, 2);
        for (int child = 0; child < 2; child++) {
            View view = groups.getExpandableListAdapter().getChildView(2, child, false, null, groups);
            touch(view.findViewById(R.id.switch_btt_child));
            groups.performItemClick(view, 3 + child, child);
        }
        // By the assertions below, group 0's switch keeps only frames named with " Sun ", and the
        // two children of group 2 keep only the Lumen and Vista brands.
        click(R.id.filter_search_btt);
        ListView list = view(R.id.frame_list_view);
        waitFor(() -> list.getAdapter() != null);
        assertFilteredList(list);

        click(R.id.frame_filter_btt);
        ExpandableListView kept = view(R.id.listView);
        // Reopening the filter must show the groups as they were left, read straight from the
        // adapter.
        List<Group> choice = ((FilterListAdapter) kept.getExpandableListAdapter()).getGroups();
        assertTrue(choice.get(0).isGroupActive());
        assertTrue(choice.get(2).getChild().get(1).isChildActive());
        // Back from the filter searches again with the kept choice, giving the same 7 frames.
        click(R.id.filter_back_btt);
        ListView back = view(R.id.frame_list_view);
        waitFor(() -> back.getAdapter() != null);
        assertFilteredList(back);

        click(R.id.frame_filter_btt);
        // Reset loads the groups anew, so the wait ends when group 0 is off again.
        click(R.id.filter_reset_btt);
        final ExpandableListView reset = view(R.id.listView);
        waitFor(() -> !((FilterListAdapter) reset.getExpandableListAdapter()).getGroups().get(0).isGroupActive());
    }

    private void assertFilteredList(ListView list) {
        ListAdapter adapter = list.getAdapter();
        assertEquals(7, adapter.getCount());
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = row(list, i);
            assertTrue(Arrays.asList("Lumen", "Vista").contains(text(row, R.id.brand_text)));
            assertTrue(text(row, R.id.frame_name).contains(" Sun "));
        }
    }

    @Test
    public void searchMatchingNothingShowsNoData() throws Exception {
        // Builds the groups the way the app does, from the filter request. The request runs off
        // the main thread because on it a request would throw. Turning on group 0, child 0 of
        // group 2 and child 1 of group 4 matches no frame.
        List<Group> groups = Utils.createGroups(DataWraper.getFilterListFromJson(offMain(
                () -> UtilsNet.sendRequest(System.getProperty("tryon.api") + "/GetFilterData"))).getContainer());
        groups.get(0).setGroupActive(true);
        groups.get(2).getChild().get(0).setChildActive(true);
        groups.get(4).getChild().get(1).setChildActive(true);
        FrameListFragment search = new FrameListFragment();
        search.setGroups(groups);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, search).commit();
        idle();
        TextView info = view(R.id.info_text);
        waitFor(() -> info.getVisibility() == View.VISIBLE);
        assertEquals("NO DATA!", info.getText().toString());
    }

    @Test
    public void filterScreenShowsADialogForOfflineNoDataAndErrorStatus() throws InterruptedException {
        String api = System.getProperty("tryon.api");
        openFrames();
        // Swapping the service path for one the server lacks makes the filter request get an error
        // status, which the screen shows as "Connection error!".
        System.setProperty("tryon.api", api.replace("/Service.svc", "/Missing.svc"));
        click(R.id.frame_filter_btt);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Connection error!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        System.setProperty("tryon.api", api);
        click(R.id.filter_reset_btt);
        final ExpandableListView groups = view(R.id.listView);
        waitFor(() -> groups.getExpandableListAdapter() != null);

        // With an address where nothing accepts connections, sendRequest fails with status 0 and
        // an empty body, which the filter screen reports as "No data!".
        System.setProperty("tryon.api", "http://127.0.0.1:1/TryOnApi/Service.svc");
        click(R.id.filter_back_btt);
        click(R.id.frame_filter_btt);
        waitFor(() -> "No data!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // Offline, Back shows the connection dialog before any request is tried.
        offline();
        click(R.id.filter_back_btt);
        assertEquals("Please check your internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void frameListAdapterRowsShowBrandNameAndPicture() throws InterruptedException {
        // After this, the thumbnail can appear only if FrameListAdapter sets up the loader itself.
        if (ImageLoader.getInstance().isInited()) { // one for the whole run: start from one not set up
            ImageLoader.getInstance().destroy();
        }
        String thumb = System.getProperty("tryon.api").replace("Service.svc", "img/thumb.png");
        FrameListAdapter adapter = new FrameListAdapter(activity);
        adapter.setData(Arrays.asList(frame("Optika", "Aviator Optic 8", thumb), frame("Brio", "Oval 2", thumb)));
        // Position 1 is requested with the fragment container as parent, so the row is built from
        // the second frame.
        View row = adapter.getView(1, null, (ViewGroup) view(R.id.fragment));
        assertEquals("Brio", text(row, R.id.brand_text));
        assertEquals("Oval 2", text(row, R.id.frame_name));
        waitForThumbnail(row.findViewById(R.id.frame_image));
    }

    private static Frame frame(String brand, String name, String path) {
        Frame frame = new Frame();
        frame.setBrandName(brand);
        frame.setFrameName(name);
        frame.setPath(path);
        return frame;
    }
}
