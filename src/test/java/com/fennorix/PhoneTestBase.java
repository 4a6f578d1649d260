package com.fennorix;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.fennorix.isw03.MyApplication;
import com.fennorix.phone.MediaLibrary;
import com.fennorix.phone.Phone;
import com.fennorix.phone.ServiceHost;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The stand-in phone around each test, and what a user does on it. */
public abstract class PhoneTestBase {
    protected MyApplication app;
    protected ServiceHost host;
    /** Every MediaPlayer made, in order. */
    protected final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void installPhone() throws Exception {
        app = (MyApplication) RuntimeEnvironment.getApplication();
        host = Phone.install(app);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    /** The image resource a view shows as its background. */
    public static int image(View view) {
        return Shadows.shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Adds songs of the given lengths (ms) to the media library; returns their media ids. */
    protected int[] songs(Object... titleAndLength) {
        int[] ids = new int[titleAndLength.length / 2];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = MediaLibrary.addSong(app, (String) titleAndLength[2 * i], (Integer) titleAndLength[2 * i + 1]);
        }
        return ids;
    }

    protected <T extends Activity> ActivityController<T> open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        host.run();
        return controller;
    }

    protected void tap(View view) {
        view.performClick();
        host.run();
    }

    /** Lets the phone's clock run on, with the service host handing on what comes up. */
    protected void elapse(int ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        host.run();
    }

    protected static void touch(View view, int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** A finger put on the view, moved to y and lifted. */
    protected void drag(View view, float y) {
        touch(view, MotionEvent.ACTION_DOWN, y);
        touch(view, MotionEvent.ACTION_MOVE, y);
        touch(view, MotionEvent.ACTION_UP, y);
        host.run();
    }
}
