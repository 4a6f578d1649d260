/*
 * Drives the playback service from outside the screens, through media button broadcasts, phone
 * call states and the exit dialog behind the back key. Setup resets the service's static play
 * count, adds three songs, opens the equalizer screen and taps play, so each test begins with song
 * 0 playing. The assertions read play state 1 while a song plays with the pause image shown, 10
 * after a pause, and 0 once the service has stopped.
 */
package com.fennorix.isw03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.fennorix.PhoneTestBase;
import com.fennorix.service.PlayService;
import com.ionaudio.partyrocker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class KeysCallsExitTest extends PhoneTestBase {
    private int[] ids;
    private Eq_Activity eq;
    private View play;

    @Before
    public void openAndPlay() {
        // playCount is static, so without this reset it would carry over from an earlier test in
        // the same JVM.
        PlayService.playCount = 0;
        ids = songs("Alpha", 60000, "Beta", 60000, "Gamma", 60000);
        eq = open(Eq_Activity.class).get();
        play = eq.findViewById(R.id.play);
        tap(play);
    }

    /** The selected row of the song list: what the service last reported playing. */
    private int selected() {
        return app.getSelectedSong();
    }

    private void keyEvent(int code) {
        // Each event built here is ACTION_DOWN; the second half of a press is sent as the same
        // event again.
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, code)));
        host.run();
    }

    /** A headset press: the key goes down and comes up. */
    private void press(int code) {
        keyEvent(code);
        // Two events make one press because, as onlyEverySecondKeyEventActs shows, the receiver
        // acts on every second event.
        keyEvent(code);
    }

    @Test
    public void headsetKeysDriveThePlayer() {
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(1, selected());
        assertEquals(R.drawable.pause, image(play));
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(0, selected());

        press(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals(10, app.getPlayState());
        assertEquals(R.drawable.play, image(play));
        // While paused, next moves the selection to song 1 without starting playback, and play
        // then starts that song.
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(10, app.getPlayState());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(1, app.getPlayState());
        assertEquals(1, selected());
        assertEquals(R.drawable.pause, image(play));
    }

    @Test
    public void onlyEverySecondKeyEventActs() {
        // The first event of the count is ignored, so song 0 stays selected.
        keyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(0, selected());
        keyEvent(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(1, selected());
        // A third event falls on the ignored side again, so the play state stays 1 instead of
        // pausing.
        keyEvent(KeyEvent.KEYCODE_MEDIA_PAUSE);
        assertEquals(1, app.getPlayState());
    }

    private void call(int state) {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The shadow passes the new call state to the registered phone state listeners, and
        // host.run lets the service act on it.
        Shadows.shadowOf(phone).setCallState(state);
        host.run();
    }

    @Test
    public void aCallPausesMusicAndItResumesAfter() {
        call(TelephonyManager.CALL_STATE_RINGING);
        assertEquals(10, app.getPlayState());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, app.getPlayState());
        assertEquals(R.drawable.pause, image(play));

        // A later outgoing call: off-hook, then idle. Nothing was paused, so it keeps playing.
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, app.getPlayState());
    }

    @Test
    public void theCallListenerRemembersTheStateBeforeTheCall() {
        // An answered call: ringing, off-hook, then idle.
        call(TelephonyManager.CALL_STATE_RINGING);
        // Off-hook after ringing keeps the pause made by the ring, so the music stays paused for
        // the whole call.
        call(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(10, app.getPlayState());
        call(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(1, app.getPlayState());

        // Paused before the call: it stays paused.
        tap(play);
        call(TelephonyManager.CALL_STATE_RINGING);
        call(TelephonyManager.CALL_STATE_IDLE);
        assertEquals(10, app.getPlayState());
    }

    private AlertDialog pressBack() {
        // Calls onKeyDown directly instead of dispatching the key, then takes the dialog
        // Robolectric last saw shown.
        eq.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", Shadows.shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void noClosesTheExitDialog() {
        AlertDialog dialog = pressBack();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        host.run();
        assertFalse(dialog.isShowing());
        assertNotNull(host.get(PlayService.class));
        assertEquals(1, app.getPlayState());
    }

    @Test
    @SuppressWarnings("removal")
    public void yesStopsThePlayerAndEndsTheApp() {
        AlertDialog dialog = pressBack();
        SecurityManager before = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns the exit into an exception
        // carrying the status. Its empty checkPermission lets the old manager be put back
        // afterwards.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
        String exit = null;
        try {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Not reached if the click calls System.exit; the second run below hands on whatever
            // was still pending.
            host.run();
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            // Restored in finally, so later tests get the earlier manager back even if the click
            // throws something else.
            System.setSecurityManager(before);
        }
        host.run();

        assertEquals("exit 0", exit);
        assertNull(host.get(PlayService.class));
        assertEquals(0, app.getPlayState());
        assertTrue(eq.isFinishing());
    }
}
