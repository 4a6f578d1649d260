/*
 * Checks the equalizer screen against the audio effects of the playback service: its sliders, the
 * curve drawn over them, the preset list and the band commands the service takes by broadcast.
 * Setup adds one song, opens the screen and taps play so the service exists. It then keeps the
 * service's equalizer and bass boost so each test can read the applied values back. Slider
 * progress runs from 0 at the bottom to 96 at the top, with 48 as flat.
 */
package com.fennorix.isw03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Point;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.widget.Spinner;

import com.fennorix.PhoneTestBase;
import com.fennorix.service.Effects;
import com.fennorix.service.PlayService;
import com.fennorix.user_control.VerticalSeekbar;
import com.ionaudio.partyrocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest extends PhoneTestBase {
    /**
     * Slider index n is command order n: index 0 drives bass boost and indices 1 to 5 drive
     * equalizer bands 0 to 4.
     */
    private static final int[] SLIDERS = { R.id.eq1, R.id.eq2, R.id.eq3, R.id.eq4, R.id.eq5, R.id.eq6 };
    private ActivityController<Eq_Activity> controller;
    private Eq_Activity eq;
    private Equalizer equalizer;
    private BassBoost bassBoost;

    @Before
    public void openWithPlayer() {
        songs("Alpha", 60000);
        controller = open(Eq_Activity.class);
        eq = controller.get();
        tap(eq.findViewById(R.id.play));
        PlayService service = host.get(PlayService.class);
        equalizer = Effects.equalizer(service);
        bassBoost = Effects.bassBoost(service);
    }

    private VerticalSeekbar slider(int band) {
        return (VerticalSeekbar) eq.findViewById(SLIDERS[band]);
    }

    private Spinner presets() {
        return (Spinner) eq.findViewById(R.id.custom_value);
    }

    private int level(int band) {
        return equalizer.getBandLevel((short) band);
    }

    /**
     * Screen y grows downward, so the largest y among the curve points is the lowest point drawn.
     */
    private int curveBottom() {
        int bottom = 0;
        for (Point p : eq.eq_ps) {
            bottom = Math.max(bottom, p.y);
        }
        return bottom;
    }

    @Test
    public void draggingABandMovesItsPointAndSetsTheSound() {
        int centre = eq.eq_ps[2].y;
        VerticalSeekbar band3 = slider(2);
        // Lifting the finger 50 px below the slider pins it at the bottom, progress 0.
        drag(band3, band3.getHeight() + 50);

        assertEquals(0, band3.getProgress());
        assertTrue(eq.eq_ps[2].y > centre);
        assertEquals(eq.eq_ps[2].y, curveBottom());
        // order 2 is equalizer band 1: (0 - 48) * 31.25 = -1500, the phone's bottom.
        assertEquals(-1500, level(1));

        // Band 0 sends its offset from the centre as presets do: 48 * 10.4167 = 500.
        drag(slider(0), -50);
        // Dragged 50 px above the top, the slider stops at 96, twice the flat value of 48.
        assertEquals(96, slider(0).getProgress());
        assertEquals(500, bassBoost.getRoundedStrength());
    }

    @Test
    public void liftingTheFingerSetsThePresetBackToCustom() {
        // The preset is selected in code, and host.run lets the screen and service react before
        // the drag.
        presets().setSelection(5);
        host.run();
        drag(slider(3), 10);
        assertEquals(0, presets().getSelectedItemPosition());
    }

    @Test
    public void aPresetMovesSlidersCurveAndBands() {
        presets().setSelection(5);
        host.run();

        // Offsets from flat 48 for preset 5, slider by slider.
        int[] expected = { 20, 16, 8, -8, 8, 16 };
        for (int band = 0; band < 6; band++) {
            assertEquals(expected[band] + 48, slider(band).getProgress());
        }
        assertTrue(eq.eq_ps[0].y < eq.eq_ps[2].y);
        assertTrue(eq.eq_ps[2].y < eq.eq_ps[3].y);
        // Slider 0's offset 20 gives 20 × 10.4167 ≈ 208 on bass boost. Slider 1's 16 gives 16 ×
        // 31.25 = 500 on band 0, and slider 3's -8 gives -250 on band 2.
        assertEquals(208, bassBoost.getRoundedStrength());
        assertEquals(500, level(0));
        assertEquals(-250, level(2));

        // Entry 0 leaves the bands as they are.
        presets().setSelection(0);
        host.run();
        // 56 is 48 plus preset 5's offset of 8 on slider 2, kept after switching to entry 0.
        assertEquals(56, slider(2).getProgress());
        assertEquals(-250, level(2));
    }

    @Test
    public void resetFlattensEveryBand() {
        presets().setSelection(2);
        host.run();
        tap(eq.findViewById(R.id.reset_eq));

        for (int band = 0; band < 6; band++) {
            assertEquals(48, slider(band).getProgress());
            assertEquals(eq.eq_ps[0].y, eq.eq_ps[band].y);
        }
        // Only five equalizer bands are read; slider 0 is bass boost and is checked on its own
        // below.
        for (int band = 0; band < 5; band++) {
            assertEquals(0, level(band));
        }
        assertEquals(0, bassBoost.getRoundedStrength());
        assertEquals(0, presets().getSelectedItemPosition());
    }

    @Test
    public void theCurveHasOnePointOverEachSliderInsideTheView() {
        for (int band = 0; band < 6; band++) {
            VerticalSeekbar slider = slider(band);
            Point p = eq.eq_ps[band];
            // The point's x must fall strictly between the slider's left and right edges, and its
            // y strictly inside the curve view.
            assertTrue(p.x > slider.getLeft() && p.x < slider.getRight());
            assertTrue(p.y > 0 && p.y < eq.curveView.getHeight());
        }
    }

    @Test
    public void aNewScreenKeepsTheCurveAndThePreset() {
        // Band 1 is pulled to the bottom, so after the screen is rebuilt its point must still be
        // the lowest.
        drag(slider(1), slider(1).getHeight() + 50);
        controller.pause().stop().destroy();
        controller = open(Eq_Activity.class);
        eq = controller.get();
        assertEquals(curveBottom(), eq.eq_ps[1].y);
        assertTrue(eq.eq_ps[0].y < eq.eq_ps[1].y);

        presets().setSelection(3);
        host.run();
        controller.pause().stop().destroy();
        eq = open(Eq_Activity.class).get();
        assertEquals(3, presets().getSelectedItemPosition());
        // 64 is 48 plus preset 3's offset of 16 on slider 1, restored along with the selection on
        // a fresh screen.
        assertEquals(64, slider(1).getProgress());
    }

    @Test
    public void openingAsksOtherPlayersToPause() {
        Intent sent = null;
        // The last matching broadcast is kept. If none was sent, sent stays null and the assertion
        // below throws.
        for (Intent intent : Shadows.shadowOf(app).getBroadcastIntents()) {
            if ("com.android.music.musicservicecommand".equals(intent.getAction())) {
                sent = intent;
            }
        }
        assertEquals("pause", sent.getStringExtra("command"));
    }

    private void command(int order, int data) {
        // Sends the band command broadcast with order picking the slider and data giving its
        // offset from flat.
        app.sendBroadcast(new Intent("com.fennorix.eq").putExtra("order", order).putExtra("data", data));
        host.run();
    }

    @Test
    public void theServiceMapsAndClampsBandCommands() {
        // 24 × 10.4167 = 250. Then 200 would give about 2083 and is held at 1000, and -5 is held
        // at 0.
        command(0, 24);
        assertEquals(250, bassBoost.getRoundedStrength());
        command(0, 200);
        assertEquals(1000, bassBoost.getRoundedStrength());
        command(0, -5);
        assertEquals(0, bassBoost.getRoundedStrength());

        command(2, 16);
        assertEquals(500, level(1));
        // 100 × 31.25 = 3125, which is held at 1500. Likewise -100 is held at -1500.
        command(2, 100);
        assertEquals(1500, level(1));
        command(2, -100);
        assertEquals(-1500, level(1));

        // Bands past the equalizer's, or before the first, are ignored.
        command(5, 16);
        command(6, 8);
        command(-1, 8);
        // Order 5 is band 4 at 16 × 31.25 = 500. Had order 6 landed on band 4, it would read 8 ×
        // 31.25 = 250 instead.
        assertEquals(500, level(4));
        assertEquals(-1500, level(1));
    }

    @Test
    public void aSliderCountsUpFromTheBottom() {
        VerticalSeekbar band = slider(4);
        // Three quarters of the way down must give progress below flat and one quarter down above
        // it, since progress grows upward.
        drag(band, band.getHeight() * 3 / 4f);
        int low = band.getProgress();
        drag(band, band.getHeight() / 4f);
        int high = band.getProgress();

        assertTrue(0 < low && low < 48);
        assertTrue(48 < high && high < 96);
        // Band 4, now above flat, is drawn higher than untouched band 0, so its y is smaller.
        assertTrue(eq.eq_ps[4].y < eq.eq_ps[0].y);
    }
}
