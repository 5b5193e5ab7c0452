/*
 * Base for the Robolectric tests. Before each test it makes network use on the main looper throw,
 * builds TryOnApi over stubs/api once, and puts its base address in the tryon.api property. It
 * then registers MediaStoreProvider for "media" and brings MainActivity up to visible. The helpers
 * run the main looper, wait for background work, click views, go offline and render views to
 * pixels.
 */
package com.MelteVel.TryOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.View;

import com.MelteVel.TryOn.activity.MainActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import stubs.MediaStoreProvider;
import stubs.TryOnApi;

/**
 * Starts the app as Android does, against the TryOn API stand-in and the media-store stand-in.
 */
public abstract class AppRun {

    private static TryOnApi api;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() throws IOException {
        // As on Android, a network call from the main thread throws.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (Looper.getMainLooper().isCurrentThread()) {
                    throw new NetworkOnMainThreadException();
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        if (api == null) {
            api = new TryOnApi(new File("stubs/api"));
        }
        System.setProperty("tryon.api", api.base());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Runs the call on a thread of its own, as the app's loaders do. */
    protected static <T> T offMain(Callable<T> call) throws Exception {
        // The call runs on a new thread so the proxy check lets it through; get blocks until the
        // call ends and rethrows any failure wrapped in ExecutionException.
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        return task.get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits, a bounded time, for the app's background threads to bring about the condition. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 400 checks 25 ms apart, about ten seconds, idling the main looper between checks
        // so that results posted back by background threads arrive; after that the assertion fails
        // the test.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(int id) {
        return (T) activity.findViewById(id);
    }

    protected void click(int id) {
        // performClick returns false for a view with no click listener, so the assertion catches
        // an unwired button; idle then runs what the click posted.
        assertTrue(view(id).performClick());
        idle();
    }

    protected void offline() {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    protected static Bitmap pixels(View view) {
        // The view must already be laid out, because createBitmap throws for a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    protected void assertBackground(int drawable, View view) {
        // Separate loads of one drawable share a ConstantState, so equal states mean the same
        // resource is shown.
        assertEquals(activity.getResources().getDrawable(drawable, null).getConstantState(),
                view.getBackground().getConstantState());
    }
}
