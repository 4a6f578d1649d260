/*
 * Checks that the splash activity, after setup and 3.5 seconds of main-looper time, starts the
 * equalizer screen and finishes itself.
 */
package com.fennorix.isw03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void fadeEndsThenEqualizerOpens() {
        Animation_main splash = Robolectric.buildActivity(Animation_main.class).setup().get();
        // Moves the main looper's clock forward 3500 ms, so delayed posts and animation callbacks
        // due by then run.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(Eq_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
