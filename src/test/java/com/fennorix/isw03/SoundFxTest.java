/*
 * Tests the sound effects board reached from the equalizer screen: its three pages with their dot
 * indicators, the 24 effect buttons, stop, leaving the board, and the system touch sound setting
 * it changes. Each effect tap makes a new MediaPlayer, so players holds one per tap in order, and
 * the newest one is the one sounding.
 */
package com.fennorix.isw03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fennorix.PhoneTestBase;
import com.ionaudio.partyrocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class SoundFxTest extends PhoneTestBase {
    /**
     * Eight buttons per page over three pages, in page order, so button i sits on page i / 8.
     */
    private static final int[] EFFECTS = {
            R.id.bt_a1, R.id.bt_a2, R.id.bt_a3, R.id.bt_a4, R.id.bt_a5, R.id.bt_a6, R.id.bt_a7, R.id.bt_a8,
            R.id.bt_b1, R.id.bt_b2, R.id.bt_b3, R.id.bt_b4, R.id.bt_b5, R.id.bt_b6, R.id.bt_b7, R.id.bt_b8,
            R.id.bt_c1, R.id.bt_c2, R.id.bt_c3, R.id.bt_c4, R.id.bt_c5, R.id.bt_c6, R.id.bt_c7, R.id.bt_c8 };
    private SoundFxAll openFromEqualizer() {
        Eq_Activity eq = open(Eq_Activity.class).get();
        tap(eq.findViewById(R.id.sound_fx));
        // Robolectric records the started activity without creating it, so the test checks the
        // intent's target and then builds the board itself.
        assertEquals(SoundFxAll.class.getName(),
                Shadows.shadowOf(eq).getNextStartedActivity().getComponent().getClassName());
        return open(SoundFxAll.class).get();
    }

    @Test
    public void pageDotsFollowThePages() {
        SoundFxAll fx = openFromEqualizer();
        ViewPager pages = (ViewPager) fx.findViewById(R.id.guidePages);
        RadioGroup dots = (RadioGroup) fx.findViewById(R.id.current_icon);

        assertEquals(3, pages.getAdapter().getCount());
        // Dots ●○○, ○●○, ○○●, then ●○○ again back on the first page.
        for (int page : new int[] { 0, 1, 2, 1, 0 }) {
            // Visiting the pages forward and then back checks each dot both turning on and turning
            // off.
            pages.setCurrentItem(page);
            for (int dot = 0; dot < 3; dot++) {
                assertEquals(dot == page, ((RadioButton) dots.getChildAt(dot)).isChecked());
            }
        }
    }

    @Test
    public void eachEffectButtonPlaysItsOwnSound() {
        SoundFxAll fx = openFromEqualizer();
        ViewPager pages = (ViewPager) fx.findViewById(R.id.guidePages);
        Set<Integer> sounds = new HashSet<>();
        for (int i = 0; i < EFFECTS.length; i++) {
            // Turns to the button's page first, where i / 8 gives page 0, 1 or 2 for buttons 0–7,
            // 8–15 and 16–23.
            pages.setCurrentItem(i / 8);
            tap(fx.findViewById(EFFECTS[i]));
            MediaPlayer player = players.get(players.size() - 1);
            assertTrue(player.isPlaying());
            sounds.add(Shadows.shadowOf(player).getSourceResId());
            // From the second tap on, the previous player must be in the END state, which
            // MediaPlayer reaches through release, before the new sound plays.
            if (players.size() > 1) {
                assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(players.get(players.size() - 2)).getState());
            }
        }
        // Twenty-four distinct raw resources mean no two buttons share a sound.
        assertEquals(24, sounds.size());
        assertEquals(R.raw.applause, Shadows.shadowOf(players.get(0)).getSourceResId());

        // The last sound, hund (975 ms), runs to its end.
        elapse(1000);
        // Index 23 is the player made by the last button, bt_c8.
        assertFalse(players.get(23).isPlaying());
    }

    @Test
    public void stopStopsTheSound() {
        SoundFxAll fx = openFromEqualizer();
        tap(fx.findViewById(R.id.bt_b5));
        tap(fx.findViewById(R.id.stop));
        assertFalse(players.get(0).isPlaying());
    }

    @Test
    public void eqAndBackCloseTheBoard() {
        SoundFxAll fx = openFromEqualizer();
        tap(fx.findViewById(R.id.eq));
        assertTrue(fx.isFinishing());

        fx = open(SoundFxAll.class).get();
        // onKeyDown is called directly, and the back key alone is enough to finish the board.
        fx.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(fx.isFinishing());
    }

    private String touchSounds() {
        return Settings.System.getString(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
    }

    @Test
    public void touchSoundsAreOffWhileTheBoardIsOpen() {
        // Touch sounds start on; the board turns them off while open and puts "1" back when
        // destroyed.
        Settings.System.putString(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, "1");
        ActivityController<SoundFxAll> board = open(SoundFxAll.class);
        assertEquals("0", touchSounds());
        board.pause().stop().destroy();
        assertEquals("1", touchSounds());

        // Starting from off, closing the board leaves the setting at "0" instead of switching it
        // on.
        Settings.System.putString(app.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, "0");
        board = open(SoundFxAll.class);
        board.pause().stop().destroy();
        assertEquals("0", touchSounds());
    }
}
