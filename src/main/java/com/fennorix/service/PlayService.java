/*
 * Plays media-store audio tracks through one MediaPlayer, driven by integer "op" extras in start
 * intents. onStartCommand first rebuilds songIds and the parallel title, artist and album arrays.
 * It takes them from the whole sorted library when app.getCounter() is 0, or from the intent's or
 * saved id array when it is 1, and then dispatches the op. The field position indexes songIds and
 * is shared by playSong, the skip ops and onCompletion, whose branch comes from
 * app.getPendingIndex(). Play state, selected song and touch state are mirrored into MyApplication
 * and announced with "com.fennorix.isw03.updateUI" and "song.up.spinner" broadcasts. onCreate must
 * run first: it builds the player, attaches the Equalizer and BassBoost, and registers the
 * EqReceiver that writes to them.
 */
package com.fennorix.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fennorix.broadcast.BluetoothRecive;
import com.fennorix.broadcast.BroadcastRecive;
import com.fennorix.isw03.MyApplication;
import com.fennorix.song.SongInfo;
import com.fennorix.tools.CallStateListener;
import com.fennorix.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class PlayService extends Service implements MediaPlayer.OnCompletionListener {
    private MyApplication app;
    private List playlist;
    /**
     * Filled in step with songIds by onStartCommand, so index i of titles, artists and albums
     * describes songIds[i].
     */
    private String[] titles;
    private String[] artists;
    private String[] albums;
    private int currentSongId;
    /**
     * Index into songIds, not into the sorted library list that findSongIndex searches; the two
     * differ when songIds came from the intent.
     */
    private int position = 0;
    private int lastIndex = -1;
    private int[] songIds;
    private MediaPlayer mediaPlayer;
    /**
     * Set by the previous and next ops while nothing plays; the next op 0 then loads
     * songIds[position] with playSong instead of resuming the old track with start().
     */
    private boolean resumePending = false;
    private BroadcastRecive eqReceiver;
    private CallStateListener callStateListener;
    /**
     * -1 means no queue is running; playQueueNext increments before reading, so the first entry
     * used is index 0.
     */
    private int queueIndex = -1;
    private int playMode;
    private AudioManager audioManager;
    private short bandMinLevel;
    private short bandMaxLevel;
    public static int playCount = 0;

    /**
     * reset the MediaPlayer
     * */
    private void resetPlayer(){
        // stop() leaves the player stopped; prepare() and seekTo(0) return it to the prepared
        // state at the start, so a later start() from op 0 replays the same source from the
        // beginning.
        if(mediaPlayer != null){
            mediaPlayer.stop();

            try {
                mediaPlayer.prepare();
                mediaPlayer.seekTo(0);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * play the selected song
     * */
    private void playSong(int songId) {
        // Records the id, then scans songIds for it so that position follows the song; the last
        // match wins, and an id not in the array leaves position at 0.
        currentSongId = songId;

        int playIdx = 0;

        for(int i = 0; i <songIds.length; i++){
            if(songIds[i] == currentSongId){
                // Example: songIds {7, 3, 9} and songId 9 give position 2.
                playIdx = i;
            }
        }

        position = playIdx;

        // The track URI is the external audio content URI with the numeric id appended as its last
        // segment.
        Uri trackUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ""+songId);

        try{
            if(mediaPlayer != null){
                // reset() returns the player to idle from any state, which setDataSource requires;
                // prepare() is synchronous, so start() follows at once. If any step throws, the
                // trace is printed and the play state and broadcast are skipped.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(this, trackUri);
                mediaPlayer.prepare();
                mediaPlayer.start();
                app.setPlayState(1);

                notifySongChanged();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }

    }

    /**
     * find the index of a specified song in the whole list
     * */
    private int findSongIndex(int id){
        // Reloads and re-sorts the whole library through Tools.SongObject on each call and returns
        // the index of the matching id, or -1 when it is absent or the list is null.
        List localList = Tools.SongObject(this);

        if(localList != null){
            for(int i = 0; i < localList.size(); i++){
                int songId = Integer.parseInt(((SongInfo) localList.get(i)).getSongId());
                if(id == songId)
                    return i;
            }
        }
        return -1;
    }



    /**
     * play the next song of the queue order
     * */
    private void playQueueNext(){
        queueIndex++;
        // app.getDefaultValues() holds indices into songIds, not song ids; each completion in mode
        // 2 advances one entry.
        if(queueIndex < app.getDefaultValues().length){
            position = app.getDefaultValues()[queueIndex];
            playSong(songIds[position]);
        }

        else{
            // Once the queue is used up, state 0 and the rewound index let a later queue start
            // again from its first entry; the player is reset to the start of the current track.
            app.setPlayState(0);
            queueIndex = -1;
            Intent intent = new Intent();
            intent.setAction("com.fennorix.isw03.updateUI");
            sendBroadcast(intent);
            resetPlayer();
        }
    }

    /**
     * broadcast the index of the current song and store it as the selected one
     * */
    private void notifySongChanged() {
        Intent newIntent = new Intent();
        newIntent.setAction("song.up.spinner");
        // The index sent and stored is the song's place in the sorted library, so findSongIndex
        // runs the library query twice here.
        newIntent.putExtra("playIndex", findSongIndex(songIds[position]));
        newIntent.putExtra("bt_state", app.getTouchState());

        sendBroadcast(newIntent);
        app.setSelectedSong(findSongIndex(songIds[position]));
    }

    /**
     * replay the current song
     * */
    private void replayCurrent(){
        playSong(songIds[position]);
    }

    /**
     * play the next song, wrapping around to the first one
     * */
    private void playNext(){
        // Wraps past the end: with 3 songs, position 2 becomes 3 and then 0, so the first song
        // plays next.
        position++;

        if(position < songIds.length){
            playSong(songIds[position]);
        }else{
            position = 0;
            playSong(songIds[position]);
        }
    }



    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; clients drive it only through
        // startService intents.
        return null;
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // The pending index from MyApplication picks the completion behaviour: 0 plays in
            // order and stops after the last song, 1 plays in order and wraps, 2 follows the
            // queue, 3 repeats the current song.
            playMode = app.getPendingIndex();

            switch (playMode) {
                case 0:
                    position++;

                    if(position < songIds.length){
                        playSong(songIds[position]);
                    }else{

                        // End of the list in mode 0: state 0, a UI refresh, and the player rewound
                        // to the start of the last track.
                        app.setPlayState(0);
                        Intent intent = new Intent();
                        intent.setAction("com.fennorix.isw03.updateUI");
                        sendBroadcast(intent);
                        resetPlayer();
                    }
                    break;

                case 1:
                    playNext();
                    break;

                case 2:
                    playQueueNext();
                    break;

                case 3:
                    replayCurrent();
                    break;

                default:
                    // Other modes only broadcast "song.up.spinner" with bt_state 0, and only when
                    // position already equals the array length.
                    if (position == songIds.length) {
                        Intent intent = new Intent();
                        intent.setAction("song.up.spinner");
                        intent.putExtra("bt_state", 0);
                        sendBroadcast(intent);
                    }
                    break;
            }
        }catch (Exception e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The call-state listener is registered here and removed with LISTEN_NONE in onDestroy; it
        // is what sends pause and resume ops on incoming calls.
        TelephonyManager telManager =  (TelephonyManager)getSystemService(TELEPHONY_SERVICE);
        callStateListener = new CallStateListener(PlayService.this);
        telManager.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // receive media button events
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Routes media button events to the BluetoothRecive component.
        ComponentName comp = new ComponentName(getPackageName(), BluetoothRecive.class.getName());
        audioManager.registerMediaButtonEventReceiver(comp);

        // initialize
        playlist = new ArrayList();
        app = (MyApplication)getApplication();
        // Starts from the song last stored as selected in MyApplication.
        position = app.getSelectedSong();

        if(mediaPlayer != null){
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        mediaPlayer = new MediaPlayer();

        // For the brand and API level checked here, both effects are created on audio session 0
        // instead of the player's own session.
        if(Build.BRAND.equals("samsung")&&Build.VERSION.SDK_INT == 18){
            equalizer = new Equalizer(0, 0);
            bassBoost = new BassBoost(0, 0);
        }else{
            equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
            bassBoost = new BassBoost(0, mediaPlayer.getAudioSessionId());
        }

        bassBoost.setEnabled(true);
        equalizer.setEnabled(true);
        // The band level range is read once after the effects are enabled.
        bandMinLevel = equalizer.getBandLevelRange()[0];
        bandMaxLevel = equalizer.getBandLevelRange()[1];

        // Without this listener none of the play modes in onCompletion would run.
        mediaPlayer.setOnCompletionListener(this);

        // Registered only after the effects exist, because EqReceiver dereferences bassBoost and
        // equalizer as soon as a command arrives.
        setEqReceiver();
    }

    @Override
    public void onDestroy() {
        // The player is released before the effects attached to it; the receiver registered in
        // setEqReceiver is unregistered before super.onDestroy().
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        equalizer.release();
        bassBoost.release();
        ((TelephonyManager)getSystemService(TELEPHONY_SERVICE)).listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(eqReceiver);
        super.onDestroy();
    }


    /**
     * Package-visible so that EqReceiver can set strength and band levels; both are null until
     * onCreate runs.
     */
    BassBoost bassBoost;
    Equalizer equalizer;
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent skips all work and goes straight to the return.
        if(intent !=null){

            // A missing "op" defaults to 0 (toggle play and pause), and a missing "id" to -1 (no
            // song given).
            int op = intent.getIntExtra("op", 0);
            int id = intent.getIntExtra("id", -1);
            songIds = intent.getIntArrayExtra("ids");

            // With counter 0 the whole sorted library replaces any "ids" from the intent; if the
            // library is null, songIds keeps the intent value.
            if(app.getCounter() == 0){

                List songList = Tools.SongObject(this);

                if(songList != null){
                    titles = new String[songList.size()];
                    songIds = new int[songList.size()];
                    artists = new String[songList.size()];
                    albums = new String[songList.size()];

                    for(int i=0; i<songList.size(); i++){
                        titles[i] = ((SongInfo) songList.get(i)).getTitle();
                        songIds[i] = Integer.parseInt(((SongInfo) songList.get(i)).getSongId());
                        artists[i] = ((SongInfo) songList.get(i)).getArtist();
                        albums[i] = ((SongInfo) songList.get(i)).getAlbum();
                    }
                }
            }else if(app.getCounter() == 1){

                String[] wanted = new String[]{ MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ALBUM,
                        MediaStore.Audio.Media.ARTIST};

                // With counter 1, ids given in the intent are saved in MyApplication, and an
                // intent without ids reuses the last saved array.
                if(songIds != null){
                    app.setSavedValues(songIds);
                }else{
                    songIds = app.getSavedValues();
                }

                titles = new String[songIds.length];
                artists = new String[songIds.length];
                albums = new String[songIds.length];

                for(int i = 0; i < songIds.length; i++){
                    // One query per id; an id with no matching row leaves null in that slot of the
                    // three arrays.
                    Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            wanted, MediaStore.Audio.Media._ID+"=?", new String[]{""+songIds[i]}, null);

                    if(cursor.moveToFirst()){
                        titles[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
                        artists[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        albums[i] = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                    }

                    cursor.close();
                }

            }

            switch (op) {
                case 0:
                    Intent playUIintent = new Intent();
                    playUIintent.setAction("com.fennorix.isw03.updateUI");
                    // Toggle: pausing sets state 10 and broadcasts type 0; resuming sets state 1
                    // and broadcasts type 1.
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        app.setPlayState(10);
                        playUIintent.putExtra("type", 0);
                        sendBroadcast(playUIintent);

                    } else{
                        if(!resumePending){
                            mediaPlayer.start();
                        }else
                            playSong(songIds[position]);

                        resumePending = false;
                        app.setPlayState(1);
                        playUIintent.putExtra("type", 1);
                        sendBroadcast(playUIintent);
                    }
                    break;

                case 1:
                    // Plays the given id, or the first song in songIds when no id was sent.
                    if (id != -1) {
                        playSong(id);
                    }else
                        playSong(songIds[0]);
                    break;

                case 2:
                    resetPlayer();
                    break;

                case 3:  // previous song
                    // Touch state 1 and the old position are stored before the step, and
                    // notifySongChanged then reports the new one.
                    app.setTouchState(1);
                    app.setSelectedSong(position);
                    if(!mediaPlayer.isPlaying()){
                        resumePending = true;
                        // Stepping back from index 0 wraps to the last song: with 5 songs,
                        // position 0 becomes 4.
                        position--;
                        if(position < 0)
                            position = songIds.length-1;

                    }else{
                        // While playing, a track less than 3000 ms in steps back one song; later
                        // than that, the same song restarts. Either way the player is only
                        // reloaded when the app's play state is 1.
                        if(mediaPlayer.getCurrentPosition() < 3000){
                            position--;
                            if(position < 0)
                                position = songIds.length-1;
                            if(app.getPlayState()==1)
                                playSong(songIds[position]);
                        }
                        else{
                            mediaPlayer.seekTo(0);
                            if(app.getPlayState()==1)
                                playSong(songIds[position]);
                        }
                    }

                    notifySongChanged();

                    break;

                case 4: // next song
                    app.setTouchState(1);
                    app.setSelectedSong(position);
                    if (!mediaPlayer.isPlaying()) {
                        resumePending = true;
                    }

                    // Forward step with wrap: with 5 songs, position 4 becomes 5 and then 0.
                    position++;

                    if (position < songIds.length) {
                        if (app.getPlayState() == 1)
                            playSong(songIds[position]);
                    } else {
                        position = 0;
                        if (app.getPlayState() == 1)
                            playSong(songIds[position]);
                    }

                    notifySongChanged();
                    break;

                case 6:
                    // Unlike op 1, there is no fallback when id is -1; playSong then looks up -1
                    // in songIds.
                    playSong(id);
                    break;
                case 9:
                    // "progress" is a position in milliseconds; -1, the default, means no seek.
                    int mSeek = intent.getIntExtra("progress", -1);
                    if(mSeek != -1){
                        Intent sb_Intent = new Intent();
                        sb_Intent.setAction("com.fennorix.isw03.updateUI");
                        mediaPlayer.seekTo(mSeek);
                        app.setPlayState(1);
                        sb_Intent.putExtra("type", 1);
                        sendBroadcast(sb_Intent);
                    }
                    break;
                case 10:
                    // Copies the current volume index of stream 6 onto STREAM_MUSIC; flags 0 shows
                    // no volume UI.
                    int volume = audioManager.getStreamVolume(6);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    break;
                case 11:
                    // Sets the music stream to the same volume index as the voice-call stream.
                    int callVolume = audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, callVolume, 0);
                    break;
                case 12:
                    // Clamps position into range before playing: with 5 songs, 7 becomes 4 and -2
                    // becomes 0.
                    if(position < 0)
                        position = 0;
                    else if(position > songIds.length-1)
                        position = songIds.length-1;

                    playSong(songIds[position]);
                    resumePending = false;

                    playUIintent = new Intent();
                    playUIintent.setAction("com.fennorix.isw03.updateUI");
                    playUIintent.putExtra("type", 1);
                    sendBroadcast(playUIintent);
                    app.setPlayState(1);
                    break;
            }
        }
        // The service's return value comes from the base class.
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * Dynamic registration for the "com.fennorix.eq" action; onDestroy unregisters the same
     * object.
     */
    private void setEqReceiver() {
        eqReceiver = new EqReceiver(this);
        IntentFilter eqFilter = new IntentFilter();
        eqFilter.addAction("com.fennorix.eq");
        registerReceiver(eqReceiver, eqFilter);
    }
}
