/*
 * Checks the launch screen: tab labels, the fragments in both containers, and the default photo
 * and frame drawn in the back view. It also checks that the editor is dropped when leaving the
 * Photo tab and that each container holds one screen after recreation. The rest covers double BACK
 * to leave with its time limit, the photo/frame mode switch, and drag and pinch on the photo view.
 * Gestures are raw MotionEvents dispatched to the view, and results are read from a fresh
 * rendering of it.
 */
package com.MelteVel.TryOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MelteVel.TryOn.fragment.MainPageFragment;
import com.MelteVel.TryOn.fragment.PhotoEditFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** Jobs 1 to 3: launch, leaving with BACK twice, placing the frame on the photo. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends AppRun {

    /**
     * ARGB values sampled from the rendered view (the photo's background, the face and the frame's
     * glass), each compared whole with getPixel.
     */
    static final int PHOTO_GROUND = 0xFF607D8B, FACE = 0xFFF1C27D, EYE_GLASS = 0xFF000000;

    @Test
    public void launchShowsTabsOverPhotoTabWithDefaultPhotoAndFrame() {
        assertEquals("Photo", ((TextView) view(R.id.first_photo_get_btt)).getText().toString());
        assertEquals("Frames", ((TextView) view(R.id.first_frames_get_btt)).getText().toString());
        assertEquals("Share", ((TextView) view(R.id.first_share_btt)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof MainPageFragment);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_screen_fragment) instanceof PhotoEditFragment);

        Bitmap shot = pixels(view(R.id.back));
        // (5, 5) lies in the photo's background, while the centre shows the frame's glass because
        // the frame is drawn centred over the photo.
        assertEquals(PHOTO_GROUND, shot.getPixel(5, 5));
        assertEquals(EYE_GLASS, shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2));
    }

    @Test
    public void leavingThePhotoTabDropsItsEditorAndRecreatingKeepsOneWelcomeAndOneTabScreen() {
        click(R.id.first_frames_get_btt);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.main_screen_fragment));
        controller.recreate();
        activity = controller.get();
        idle();
        // Recreation restores the fragments; each container must still hold exactly one child, not
        // a restored one plus a new one.
        assertEquals(1, ((ViewGroup) view(R.id.frgmCont)).getChildCount());
        assertEquals(1, ((ViewGroup) view(R.id.fragment)).getChildCount());
    }

    @Test
    public void backOnceAsksBackTwiceWithinFourSecondsLeaves() {
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertFalse(activity.isFinishing());

        // Five seconds of looper time pass, more than the four allowed, so the next BACK only asks
        // again and the one after it leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modeButtonsSwitchAndDragMovesTheFrameItStartsOn() {
        click(R.id.main_change_photo_btt);
        assertBackground(R.drawable.switch_on_left, view(R.id.main_change_photo_btt));
        assertBackground(R.drawable.switch_off_right, view(R.id.main_change_frame_btt));
        assertFalse(view(R.id.front).isEnabled());
        click(R.id.main_change_frame_btt);
        assertBackground(R.drawable.switch_off_left, view(R.id.main_change_photo_btt));
        assertBackground(R.drawable.switch_on_right, view(R.id.main_change_frame_btt));
        assertTrue(view(R.id.front).isEnabled());

        View photo = view(R.id.back);
        int x = photo.getWidth() / 2, y = photo.getHeight() / 2;
        // A first rendering places the images before the gesture, since the hit test needs their
        // positions.
        pixels(photo);
        // Down on the frame at the centre, two moves of 30 pixels each, then up: the glass ends 60
        // pixels lower and the face shows where the glass was.
        touch(photo, MotionEvent.ACTION_DOWN, x, y);
        touch(photo, MotionEvent.ACTION_MOVE, x, y + 30);
        touch(photo, MotionEvent.ACTION_MOVE, x, y + 60);
        touch(photo, MotionEvent.ACTION_UP, x, y + 60);
        Bitmap shot = pixels(photo);
        assertEquals(EYE_GLASS, shot.getPixel(x, y + 60));
        assertEquals(FACE, shot.getPixel(x, y));
    }

    @Test
    public void pinchScalesTheImageItStartsOn() {
        View photo = view(R.id.back);
        int y = photo.getHeight() / 2;
        // Before the pinch, the photo's background shows at x 45.
        assertEquals(PHOTO_GROUND, pixels(photo).getPixel(45, y));
        touch(photo, MotionEvent.ACTION_DOWN, 60, y);
        // Second pointer down, with index 1 packed into the action's pointer-index bits.
        pinch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 260, y);
        // Both fingers spread 10 pixels per step, so the span grows from 200 to 320 pixels. That
        // is a total scale factor of 1.6 on the image under the first touch, after which its glass
        // covers x 45.
        for (int spread = 10; spread <= 60; spread += 10) {
            pinch(photo, MotionEvent.ACTION_MOVE, 60 - spread, 260 + spread, y);
        }
        pinch(photo, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 0, 320, y);
        touch(photo, MotionEvent.ACTION_UP, 0, y);
        assertEquals(EYE_GLASS, pixels(photo).getPixel(45, y));
    }

    static void pinch(View view, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] pointers = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            pointers[i].id = i;
            coords[i].x = i == 0 ? x0 : x1;
            coords[i].y = y;
        }
        // The event goes back to the pool after dispatch, so the view must not hold on to it.
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 2, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
