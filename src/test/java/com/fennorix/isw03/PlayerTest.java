/*
 * Covers the song list and the playback service: sorting, playing, pausing, stepping between
 * songs, songs ending, and operation codes sent straight to the service. It also covers the song
 * comparator and the random permutation helper. Each test adds songs to the media library, opens a
 * screen and acts on it, with host.run handing work to the service after each step. Playback
 * checks go to the MediaPlayer that Robolectric made first, through its shadow's data source and
 * its playing flag.
 */
package com.fennorix.isw03;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennorix.PhoneTestBase;
import com.fennorix.song.SongInfo;
import com.fennorix.tools.SongComparator;
import com.fennorix.tools.Tools;
import com.ionaudio.partyrocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends PhoneTestBase {
    /** The service's player: the first one made. */
    private MediaPlayer player() {
        // This holds only while the service's player is the first one made in the test.
        // op12ClampsThePositionIntoTheList clears the list after stopping the service, so the new
        // service's player takes index 0.
        return players.get(0);
    }

    private void assertPlaying(int id) {
        // The expected data source is the external audio content URI ending in the song's media
        // id, as returned by songs.
        assertEquals(DataSource.toDataSource("content://media/external/audio/media/" + id),
                Shadows.shadowOf(player()).getDataSource());
        assertTrue(player().isPlaying());
    }

    private void op(int op, String extra, int value) {
        // Starts the play service by action and package, with an operation code and one int extra
        // such as a song id or a position in ms.
        app.startService(new Intent("com.fennorix.xjy.play").setPackage(app.getPackageName())
                .putExtra("op", op).putExtra(extra, value));
        host.run();
    }

    private static String row(Spinner spinner, int position) {
        View view = spinner.getAdapter().getView(position, null, spinner);
        // Reads the id and title views of a row built by the list's adapter; id 4 and title Alpha
        // give "4 Alpha".
        return ((TextView) view.findViewById(R.id.id)).getText() + " " + ((TextView) view.findViewById(R.id.title)).getText();
    }

    @Test
    public void theSongListIsSortedByFirstLetter() {
        // ids follow insertion order, so ids[4] is "9 lives" and ids[2] is "Alpha".
        int[] ids = songs("beta", 1000, "_outro", 1000, "Alpha", 1000, "_intro", 1000, "9 lives", 1000);
        Spinner list = open(Eq_Activity.class).get().mSpinner;

        assertEquals(5, list.getCount());
        assertEquals(ids[4] + " 9 lives", row(list, 0));
        assertEquals(ids[2] + " Alpha", row(list, 1));
        assertEquals(ids[0] + " beta", row(list, 2));
        // Both sort under "#" and keep their title order.
        assertEquals(ids[3] + " _intro", row(list, 3));
        assertEquals(ids[1] + " _outro", row(list, 4));
    }

    @Test
    public void noMusicDisablesThePlayer() {
        Eq_Activity eq = open(Eq_Activity.class).get();
        // No song was added, so the screen finds no music and shows this toast.
        assertEquals("Music file not found!", ShadowToast.getTextOfLatestToast());
        assertFalse(eq.findViewById(R.id.play).isEnabled());
        assertFalse(eq.findViewById(R.id.last).isEnabled());
        assertFalse(eq.findViewById(R.id.next).isEnabled());
    }

    @Test
    public void pickingASongPlaysItAndBothListsFollow() {
        int[] ids = songs("Alpha", 60000, "Beta", 60000, "Gamma", 60000);
        Eq_Activity eq = open(Eq_Activity.class).get();
        SoundFxAll fx = open(SoundFxAll.class).get();

        // A finger goes down on the list before the selection is set in code, as when a user picks
        // a row.
        touch(eq.mSpinner, MotionEvent.ACTION_DOWN, 1);
        eq.mSpinner.setSelection(2);
        host.run();

        assertPlaying(ids[2]);
        assertEquals(1, app.getPlayState());
        // The effects board's list moves to the same row without being touched.
        assertEquals(2, fx.spinner.getSelectedItemPosition());
        assertEquals(R.drawable.pause, image(eq.findViewById(R.id.play)));
    }

    @Test
    public void playPausesAndResumes() {
        int[] ids = songs("Alpha", 60000, "Beta", 60000);
        View play = open(Eq_Activity.class).get().findViewById(R.id.play);

        tap(play);
        assertPlaying(ids[0]);
        assertEquals(R.drawable.pause, image(play));

        // The second tap pauses, and the third resumes the same song.
        tap(play);
        assertFalse(player().isPlaying());
        assertEquals(R.drawable.play, image(play));

        tap(play);
        assertPlaying(ids[0]);
        assertEquals(R.drawable.pause, image(play));
    }

    @Test
    public void previousAndNextWrapAround() {
        int[] ids = songs("Alpha", 60000, "Beta", 60000, "Gamma", 60000);
        Eq_Activity eq = open(Eq_Activity.class).get();
        tap(eq.findViewById(R.id.play));

        // From song 0, previous wraps to the last song, 2, and next from 2 wraps back to 0.
        tap(eq.findViewById(R.id.last));
        assertPlaying(ids[2]);
        tap(eq.findViewById(R.id.next));
        assertPlaying(ids[0]);
        tap(eq.findViewById(R.id.next));
        assertPlaying(ids[1]);
    }

    @Test
    public void previousStepsBackOnlyInTheFirstThreeSeconds() {
        int[] ids = songs("Alpha", 60000, "Beta", 60000);
        Eq_Activity eq = open(Eq_Activity.class).get();
        tap(eq.findViewById(R.id.play));
        // Song 1, Beta, is now playing from its start.
        tap(eq.findViewById(R.id.next));

        // Two seconds into Beta is inside the first three seconds, so previous moves back to
        // Alpha.
        elapse(2000);
        tap(eq.findViewById(R.id.last));
        assertPlaying(ids[0]);

        // Four seconds into Alpha is past three seconds, so previous restarts Alpha, near position
        // 0, instead of moving.
        elapse(4000);
        tap(eq.findViewById(R.id.last));
        assertPlaying(ids[0]);
        assertTrue(player().getCurrentPosition() < 1000);
    }

    @Test
    public void whilePausedSwitchingOnlyMovesAndPlayLoadsThatSong() {
        int[] ids = songs("Alpha", 60000, "Beta", 60000, "Gamma", 60000);
        Eq_Activity eq = open(Eq_Activity.class).get();
        View play = eq.findViewById(R.id.play);
        // Play and then pause, so both next taps move the selection from 0 to 2 with nothing
        // playing.
        tap(play);
        tap(play);

        tap(eq.findViewById(R.id.next));
        tap(eq.findViewById(R.id.next));
        assertFalse(player().isPlaying());
        tap(play);
        assertPlaying(ids[2]);
    }

    @Test
    public void whenASongEndsTheNextPlaysAndAfterTheLastPlayStops() {
        int[] ids = songs("Alpha", 1000, "Beta", 2000);
        View play = open(Eq_Activity.class).get().findViewById(R.id.play);
        tap(play);

        // 1100 ms passes Alpha's 1000 ms end, so Beta starts. Then 2100 ms passes Beta's 2000 ms,
        // and as Beta is the last song, playback stops and rewinds to 0.
        elapse(1100);
        assertPlaying(ids[1]);
        elapse(2100);
        assertFalse(player().isPlaying());
        assertEquals(0, app.getPlayState());
        assertEquals(R.drawable.play, image(play));
        assertEquals(0, player().getCurrentPosition());
    }

    @Test
    public void serviceOpsWithoutAButton() {
        int[] ids = songs("Alpha", 60000, "Beta", 60000);
        open(Eq_Activity.class);

        // Op 6 plays the given id, op 9 seeks to the given ms (checked within 100 ms), and op 2
        // stops and rewinds.
        op(6, "id", ids[1]);
        assertPlaying(ids[1]);
        op(9, "progress", 30000);
        assertEquals(30000, player().getCurrentPosition(), 100);
        assertEquals(1, app.getPlayState());
        op(2, "id", 0);
        assertFalse(player().isPlaying());
        assertEquals(0, player().getCurrentPosition());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 2, 0);
        // Op 10 sets the music volume to that of stream 6, which must differ from the 5 set above.
        // Op 11 then brings it to 2, the level set on the voice call stream.
        op(10, "id", 0);
        assertEquals(audio.getStreamVolume(6), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) != 5);
        op(11, "id", 0);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void op12ClampsThePositionIntoTheList() {
        int[] ids = songs("Alpha", 60000, "Beta", 60000);
        // The same action and package name the service, so stopService ends the instance that op
        // started.
        Intent stop = new Intent("com.fennorix.xjy.play").setPackage(app.getPackageName());
        // Row 7 lies past the two songs and is held at the last row, 1.
        app.setSelectedSong(7);
        op(12, "id", 0);
        assertPlaying(ids[1]);

        app.stopService(stop);
        host.run();
        // The new service makes a new player, so the list is cleared to let player() reach it.
        players.clear();
        // A negative row is held at row 0.
        app.setSelectedSong(-3);
        op(12, "id", 0);
        assertPlaying(ids[0]);
    }

    @Test
    public void theEffectsBoardDrivesThePlayerToo() {
        int[] ids = songs("Alpha", 60000, "Beta", 60000);
        SoundFxAll fx = open(SoundFxAll.class).get();

        tap(fx.findViewById(R.id.play));
        assertPlaying(ids[0]);
        tap(fx.findViewById(R.id.next));
        assertPlaying(ids[1]);
        assertEquals(1, fx.spinner.getSelectedItemPosition());
        tap(fx.findViewById(R.id.last));
        assertPlaying(ids[0]);
    }

    @Test
    public void atSortsFirstAndHashLast() {
        List<SongInfo> songs = new ArrayList<>();
        // Keys are added out of order so the sort must move both marks: "@" from third to first
        // and "#" from first to last.
        for (String key : new String[] { "#", "B", "@", "A" }) {
            SongInfo song = new SongInfo();
            song.setSortKey(key);
            songs.add(song);
        }
        songs.sort(new SongComparator());
        StringBuilder order = new StringBuilder();
        for (SongInfo song : songs) {
            order.append(song.getSortKey());
        }
        assertEquals("@AB#", order.toString());
    }

    @Test
    public void randomNumsIsAPermutation() {
        // Sorted, a permutation of 0..19 reads 0, 1, ..., 19, so any repeated or out-of-range
        // value fails at its index.
        int[] values = Tools.randomNums(20);
        Arrays.sort(values);
        for (int i = 0; i < 20; i++) {
            assertEquals(i, values[i]);
        }
    }
}
