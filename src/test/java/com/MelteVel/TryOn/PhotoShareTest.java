/*
 * Drives the main activity through its photo and share features: the picture picker, the shop-link
 * dialog, the share tab and its Facebook, Twitter, email and gallery targets, clean-up of the
 * shared image, and direct calls on MainPageFragment and CustomListFragment. openShareTab saves
 * the frame id and brand preferences before opening the tab, so every share test can expect the
 * same CAPTION. started consumes the next intent the main activity fired and builds the target
 * activity from it. mediaRows counts media-store rows so a test can watch the shared image appear
 * and go.
 */
package com.MelteVel.TryOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.MelteVel.TryOn.activity.EmailActivity;
import com.MelteVel.TryOn.activity.FacebookActivity;
import com.MelteVel.TryOn.activity.MainShareActivity;
import com.MelteVel.TryOn.activity.ShareActivity;
import com.MelteVel.TryOn.activity.TwitterActivity;
import com.MelteVel.TryOn.fragment.MainPageFragment;
import com.MelteVel.TryOn.fragment.util.CustomListFragment;
import com.MelteVel.TryOn.util.SharedPrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.MediaStoreProvider;

/** Jobs 4, 5 and 10 to 17: new photo, shop links, share tab and its targets, clean-up, public calls. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoShareTest extends AppRun {

    /**
     * The brand "Lumen" and the id 1001 in this text are the two values openShareTab saves, so the
     * tests expect the caption to be built from those preferences.
     */
    static final String CAPTION = "How about this perfect Lumen frame from Optics Shop? See more:http://www.optics-shop.example/Details/Frame1001";

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks a different start.
     * The activity is built from that same intent so its extras reach onCreate. If nothing was
     * started, the intent is null and getComponent throws.
     */
    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Both preferences must be saved before the click, because the share tab reads them when it
     * opens.
     */
    private void openShareTab() {
        SharedPrefHelper.saveSharedPref(activity, "FRAME_IMG_ID", "1001");
        SharedPrefHelper.saveSharedPref(activity, "FRAME_BRAND_NAME", "Lumen");
        click(R.id.first_share_btt);
    }

    /**
     * Counts every row under the external images URI. Try-with-resources closes the cursor even
     * when an assertion later fails.
     */
    private int mediaRows() {
        try (Cursor rows = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            return rows.getCount();
        }
    }

    @Test
    public void newPhotoPicksAPictureAndThePhotoTabShowsIt() throws Exception {
        // A single 400x500 red PNG in the androidhive folder gives the picker grid exactly one
        // item, which the assertion below relies on.
        File folder = new File(Environment.getExternalStorageDirectory(), "androidhive");
        folder.mkdirs();
        Bitmap red = Bitmap.createBitmap(400, 500, Bitmap.Config.ARGB_8888);
        red.eraseColor(0xFFFF0000);
        FileOutputStream out = new FileOutputStream(new File(folder, "me.png"));
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        click(R.id.main_new_photo);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        TwitterActivity picker = Robolectric.buildActivity(TwitterActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        // Clicking item 0 must finish the picker with RESULT_OK; both are checked before the main
        // activity is touched.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        // No activity result is passed back to the main activity here. The test relies on a pause
        // and resume alone to make the photo tab show the picked picture, and pixel (5, 5) must
        // then be the red written above.
        controller.pause().resume();
        idle();
        assertEquals(0xFFFF0000, pixels(view(R.id.back)).getPixel(5, 5));
    }

    @Test
    public void pickerWarnsOfAMissingOrEmptyFolder() {
        // At this point the androidhive folder does not exist, which gives the alert. Once the
        // folder is created, the same empty folder gives the toast instead.
        Robolectric.buildActivity(TwitterActivity.class).setup();
        assertEquals("androidhive directory path is not valid! Please set the image directory name AppConstant.java class",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        new File(Environment.getExternalStorageDirectory(), "androidhive").mkdirs();
        Robolectric.buildActivity(TwitterActivity.class).setup();
        assertEquals("androidhive is empty. Please load some images in it !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shopLinksOpenTheShopsPagesAndMailOkCloses() {
        click(R.id.first_watermark_btt);
        Dialog links = ShadowDialog.getLatestDialog();
        // Each row pairs an icon with the "action" extra it must send and the address
        // MainShareActivity must then open. In the mail link, %40 and %20 are the encoded "@" and
        // spaces.
        String[][] targets = {{"facebook", "https://www.facebook.com/opticsshop"}, {"twitter", "https://twitter.com/OpticsShop"},
                {"email", "mailto:feedback%40optics-shop.example?subject=Feedback%20from%20TryOnGlasses"}};
        int[] icons = {R.id.dialog_face_btt, R.id.dialog_twit_btt, R.id.dialog_mail_btt};
        // Each pass clicks one icon, reads the intent it started and builds MainShareActivity from
        // it, so the extra and the opened address are checked together.
        for (int i = 0; i < icons.length; i++) {
            links.findViewById(icons[i]).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(targets[i][0], intent.getStringExtra("action"));
            MainShareActivity share = Robolectric.buildActivity(MainShareActivity.class, intent).setup().get();
            assertEquals(targets[i][1], shadowOf(share).getNextStartedActivity().getDataString());
        }
        // OK must dismiss the dialog, not just leave it behind the started activities.
        links.findViewById(R.id.dialogButtonOK).performClick();
        assertFalse(links.isShowing());
    }

    @Test
    public void offlineShopLinksAndShareTabShowTheConnectionDialog() {
        click(R.id.first_watermark_btt);
        // Going offline after the dialog is open checks the state at click time, not at dialog
        // creation.
        offline();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_face_btt).performClick();
        assertEquals("Please check your internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Without the reset, the second assertion could pass on the alert left by the first click.
        ShadowAlertDialog.reset();
        click(R.id.first_share_btt);
        assertEquals("Please check your internet connection!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void shareTabShowsThePhotoTabWithoutItsButtons() {
        // The sizes are read before the share tab opens, because the snapshot must match the photo
        // tab exactly. Pixel (20, height-20) near the bottom-left corner must be the photo ground,
        // and the centre must be the glasses.
        int[] size = {view(R.id.main_screen_fragment).getWidth(), view(R.id.main_screen_fragment).getHeight()};
        openShareTab();
        Bitmap snapshot = ((BitmapDrawable) ((ImageView) view(R.id.share_img)).getDrawable()).getBitmap();
        assertEquals(size[0], snapshot.getWidth());
        assertEquals(size[1], snapshot.getHeight());
        assertEquals(LaunchTest.PHOTO_GROUND, snapshot.getPixel(20, snapshot.getHeight() - 20));
        assertEquals(LaunchTest.EYE_GLASS, snapshot.getPixel(size[0] / 2, size[1] / 2));
    }

    @Test
    public void facebookGetsTheJpegAndCaption() throws Exception {
        openShareTab();
        click(R.id.facebook_share_btt);
        // In this run FacebookFacade writes each post as numbered files in the files folder. As
        // the first post here, it gets number 1.
        FacebookActivity facebook = started(FacebookActivity.class);
        // A positive decoded width shows the .jpg holds a readable image; decodeFile gives null
        // for bytes it cannot decode, which would throw here.
        assertTrue(BitmapFactory.decodeFile(new File(facebook.getFilesDir(), "facebook-post-1.jpg").getPath()).getWidth() > 0);
        assertEquals(CAPTION, new String(Files.readAllBytes(new File(facebook.getFilesDir(), "facebook-post-1.txt").toPath()),
                StandardCharsets.UTF_8));
    }

    /**
     * Registers com.twitter.android with a Composer activity whose filter takes ACTION_SEND of
     * image/jpeg, so a share intent for a JPEG resolves to it. The component is returned so the
     * test can compare it with the intent's target.
     */
    private ComponentName installTwitter() throws Exception {
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        PackageInfo twitter = new PackageInfo();
        twitter.packageName = "com.twitter.android";
        packages.installPackage(twitter);
        ComponentName composer = new ComponentName("com.twitter.android", "com.twitter.android.Composer");
        packages.addActivityIfNotPresent(composer);
        packages.addIntentFilterForActivity(composer, new IntentFilter(Intent.ACTION_SEND, "image/jpeg"));
        return composer;
    }

    @Test
    public void twitterGetsImageAndCaptionWhenInstalledElseItsStorePageOpens() throws Exception {
        openShareTab();
        // With no Twitter package installed, the click must open the Play Store page instead of
        // sharing.
        click(R.id.twitter_share_btt);
        assertEquals("https://play.google.com/store/apps/details?id=com.twitter.android",
                shadowOf(activity).getNextStartedActivity().getDataString());

        ComponentName composer = installTwitter();
        // The photo tab is visited first so the share tab is left and opened again after the
        // install; the later test shows that leaving the tab deletes the shared image.
        click(R.id.first_photo_get_btt);
        openShareTab();
        click(R.id.twitter_share_btt);
        ShareActivity share = started(ShareActivity.class);
        Intent post = shadowOf(share).getNextStartedActivity();
        assertEquals(composer, post.getComponent());
        assertEquals(CAPTION, post.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(SharedPrefHelper.loadSharedPref(activity, "PREF_SHARE_PATH")), post.getParcelableExtra(Intent.EXTRA_STREAM));
        // Exactly one row: the image behind PREF_SHARE_PATH. Any image left from the first,
        // store-page attempt must already have been removed.
        assertEquals(1, mediaRows());
    }

    @Test
    public void emailSharesThroughTheChooserAndLeavingTheShareTabDeletesTheImage() {
        openShareTab();
        click(R.id.email_share_btt);
        EmailActivity email = started(EmailActivity.class);
        Intent chooser = shadowOf(email).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent under EXTRA_INTENT, so the caption and
        // stream are read from the inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(CAPTION, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(Uri.parse(SharedPrefHelper.loadSharedPref(activity, "PREF_SHARE_PATH")), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, mediaRows());

        // Leaving the share tab must delete the image the email used, taking the count from 1 to
        // 0.
        click(R.id.first_photo_get_btt);
        assertEquals(0, mediaRows());
    }

    /** A media store that takes no new picture, as when storage is full. */
    public static class FullMediaStore extends MediaStoreProvider {
        /**
         * ContentResolver.insert hands this null back to the app, so the share code sees a failed
         * insert.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void withoutRoomForThePictureEmailAndTwitterSendTheCaption() throws Exception {
        // This registers the provider under the "media" authority before the share tab opens, so
        // the tab's own insert is the one that fails.
        Robolectric.setupContentProvider(FullMediaStore.class, "media");
        installTwitter();
        openShareTab();
        click(R.id.email_share_btt);
        Intent chooser = shadowOf(started(EmailActivity.class)).getNextStartedActivity();
        assertEquals(CAPTION, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // The main activity is still current after started built EmailActivity separately, so its
        // Twitter button can be clicked without reopening the tab.
        click(R.id.twitter_share_btt);
        assertEquals(CAPTION, shadowOf(started(ShareActivity.class)).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void saveToGalleryInsertsTheImageAndFocusChangeCleansUpTheSharedOne() {
        openShareTab();
        click(R.id.save_to_gallery_btt);
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        // The gallery copy is one row. The email share below adds the shared image as a second
        // row, and regaining window focus must delete only that one, leaving 1.
        assertEquals(1, mediaRows());

        click(R.id.email_share_btt);
        started(EmailActivity.class);
        assertEquals(2, mediaRows());
        controller.windowFocusChanged(true);
        assertEquals(1, mediaRows());
    }

    @Test
    public void setFrameMarksThePhotoTabAndShowsTheFrontImage() throws InterruptedException {
        MainPageFragment main = (MainPageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment);
        main.setFrame();
        assertFalse(view(R.id.first_photo_get_btt).isEnabled());
        ImageView front = view(R.id.front);
        // Drawables are compared by constant state because getDrawable returns a new object on
        // each call, while drawables from the same resource share their state.
        assertEquals(activity.getResources().getDrawable(R.drawable.eye_glass, null).getConstantState(),
                front.getDrawable().getConstantState());

        // tryon.api ends in /TryOnApi/Service.svc, so the replacement gives /TryOnApi/img/vto.png,
        // which TryOnApi serves from its img folder.
        SharedPrefHelper.saveSharedPref(activity, "FRONT_IMG_URL",
                System.getProperty("tryon.api").replace("Service.svc", "img/vto.png"));
        main.setFrame();
        // vto.png (200x80) is decoded at half size: its centre is (50, 20).
        waitFor(() -> front.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) front.getDrawable()).getBitmap().getPixel(50, 20) == CatalogueTest.VTO);
    }

    @Test
    public void listItemClickReachesEveryListener() {
        // The fragment replaces the page fragment, and idle lets the commit run so the list view
        // exists before the adapter is set.
        CustomListFragment fragment = new CustomListFragment();
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment, fragment).commit();
        idle();
        fragment.setListAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        List<Integer> first = new ArrayList<>(), second = new ArrayList<>();
        fragment.addListener(first::add);
        fragment.addListener(second::add);
        // Position and id are both 2 here, so this does not tell which of them the listeners
        // receive. It only shows that each listener got the click exactly once.
        fragment.getListView().performItemClick(null, 2, 2);
        assertEquals(Arrays.asList(2), first);
        assertEquals(Arrays.asList(2), second);
    }
}
