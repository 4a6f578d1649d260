/*
 * Static helpers for the UI and PlayService. They query the media store for music rows and build
 * sorted SongInfo lists. They build "com.fennorix.xjy.play" intents whose "op" extras PlayService
 * acts on, pick button drawables from MyApplication's play state, and play short sound effects
 * through one shared MediaPlayer. setServiceIntent and songSwitch reuse the Intent stored in
 * MyApplication, so extras put there by earlier calls stay on it.
 */
package com.fennorix.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.Toast;

import com.fennorix.isw03.Eq_Activity;
import com.fennorix.isw03.MyApplication;
import com.fennorix.song.SongInfo;
import com.ionaudio.partyrocker.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * This java file contains a list of common tools used for main operations
 * */

public class Tools {
    /**
     * Only one effect sound exists at a time; play_effect stops and releases the previous one
     * before creating the next.
     */
    private static MediaPlayer effectPlayer;

    /*add song name, song ID, ablum information, artist to SongInfo class*/
    public static List SongObject(Context context){
        // A null cursor, which musicCursor also returns for an empty result, shows a toast and
        // yields an empty list. Only a non-empty cursor whose moveToFirst fails yields null.
        Cursor cursor = musicCursor(context);
        List songs = new ArrayList();

        if(cursor != null){
            if(cursor.moveToFirst()){
                SongInfo songInfo;

                for(int i = 0; i < cursor.getCount(); i++){
                    songInfo = new SongInfo();

                    // The media store _id, which callers parse as the song id.
                    songInfo.setSongId(cursor.getString(cursor.getColumnIndex("_id")));
                    songInfo.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    songInfo.setAlbum(cursor.getString(cursor.getColumnIndex("album")));
                    songInfo.setArtist(cursor.getString(cursor.getColumnIndex("artist")));

                    // The sort key is the title's first character in upper case. A title starting
                    // with "b" gets "B"; one starting with a character outside the pattern, such
                    // as "(", gets "#", which SongComparator puts last.
                    String sortKey = cursor.getString(cursor.getColumnIndex("title")).substring(0, 1);

                    sortKey = sortKey.toUpperCase();

                    if(sortKey.matches("[0-9,A-Z]"))
                        songInfo.setSortKey(sortKey);
                    else
                        songInfo.setSortKey("#");

                    songs.add(songInfo);
                    cursor.moveToNext();
                }

                // The query already orders rows by title, and Collections.sort is stable, so songs
                // with the same key keep that title order.
                Collections.sort(songs, new SongComparator());

            }else{
                songs = null;
            }
        }else{
            Toast.makeText(context, "Music file not found!", Toast.LENGTH_LONG).show();
        }
        if(cursor != null){
            cursor.close();
        }
        return songs;
    }

    /**
     * Exit message display
     * */
    public static void exitApp(final Activity activity){
        // "Yes" runs ExitListener, which stops the service and ends the process; "No" only
        // dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Exit");
        builder.setMessage("Are you sure you want to exit?");
        builder.setPositiveButton("Yes", new ExitListener(activity));
        builder.setNegativeButton("No", new DismissListener());
        builder.show();
    }

    /*
    check whether the service with the given class name is running
    */
    static boolean isServiceRun(Context context, String serviceName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by full class name among at most 200 running services returned by
        // ActivityManager.
        List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(200);

        for(int i = 0 ; i < runningService.size(); i++) {

            if(runningService.get(i).service.getClassName().equals(serviceName)) {
                return true;
            }
        }
        return false;
    }


    //set the playing button icon to pause
    public static void lastNext_pauseIcon(Button btn, Context context){
        btn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.pause));
    }

    /**
     * change icon of play music button according to its state
     *
     * */
    public static void loadPlayIcon(Button btn, Context context) {
        // Only states 1 and 0 change the icon; any other state, such as 10 after a pause, leaves
        // the button as it was.
        MyApplication app = (MyApplication)context.getApplicationContext();

        // change the icon when the state of the app is playing
        if (app.getPlayState() == 1) {
            btn.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.pause));
        } else if(app.getPlayState() == 0){
            btn.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.play));
        }
    }

    public static Cursor musicCursor(Context context) {
        // Selects only rows with IS_MUSIC equal to 1, ordered by title. An empty result is closed
        // and returned as null, so callers test a single case for no music.
        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[] { "title",
                                MediaStore.Audio.AudioColumns.DURATION,
                                MediaStore.Audio.AudioColumns.ARTIST,
                                MediaStore.Audio.Media._ID,
                                MediaStore.Audio.Media.DISPLAY_NAME,
                                MediaStore.Audio.Media.DATA,
                                MediaStore.Audio.AudioColumns.ALBUM_ID,
                                MediaStore.Audio.Media.ALBUM,
                                MediaStore.Audio.AudioColumns.SIZE },
                        MediaStore.Audio.AudioColumns.IS_MUSIC + "=?",
                        new String[] { "1" }, MediaStore.Audio.Media.TITLE);

        if (cursor != null && cursor.getCount() == 0) {
            cursor.close();
            cursor = null;
        }
        return cursor;
    }

    public static void open_eq(Context context){
        Intent eqIntent = new Intent(context,Eq_Activity.class);
        context.startActivity(eqIntent);
    }

    public static void playMusic(Context context) {
        MyApplication app = (MyApplication) context
                .getApplicationContext();

        // Play state -1 sends op 1, which makes the service start the first song because no id is
        // set; any other state sends op 0 to toggle play and pause.
        int state = app.getPlayState();

        Intent serviceIntent = new Intent();
        serviceIntent.setAction("com.fennorix.xjy.play");
        serviceIntent.setPackage(context.getPackageName());

        if(state == -1){
            serviceIntent.putExtra("op", 1);
        }else
            serviceIntent.putExtra("op", 0);

        context.startService(serviceIntent);
        // The intent is kept in MyApplication so that ExitListener can stop the service with it.
        app.setIntent(serviceIntent);
    }

    public static void play_effect(Context context, int resId){
        try{
            if(effectPlayer != null){
                effectPlayer.stop();
                effectPlayer.release();
            }
            // If MediaPlayer.create fails and returns null, start() throws and the exception is
            // printed.
            effectPlayer = MediaPlayer.create(context, resId);
            effectPlayer.start();
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * change icon of pause music button according to its state

     * */
    public static void play_pauseIcon(Button btn, Context context) {
        MyApplication app = (MyApplication)context.getApplicationContext();

        // The mapping is the reverse of loadPlayIcon: state 1 shows the play drawable, and every
        // other state shows pause.
        if (app.getPlayState() == 1) {
            btn.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.play));
        } else {
            btn.setBackgroundDrawable(context.getResources()
                    .getDrawable(R.drawable.pause));
        }
    }

    /**
     * Returns a random permutation of 0 to count-1 by rejection sampling: each draw repeats until
     * it hits an unused value, for example {2, 0, 1} for count 3. Later slots need more draws as
     * fewer values remain, and a count of 0 gives an empty array.
     */
    public static int[] randomNums(int count){
        int[] values = new int[count];
        Random random = new Random();
        boolean[] randomNumBool = new boolean[count];

        for(int i = 0; i < count; i++) {
            int random_int;
            do {
                random_int = random.nextInt(count);
            } while(randomNumBool[random_int]);

            randomNumBool[random_int] = true;
            values[i] = random_int;
        }
        return values;
    }

    /****************************************************************
     * set the intent to play a song
     */
    public static void setServiceIntent(Context context, int id) {
        // get Application's intent obj
        MyApplication app = (MyApplication) context
                .getApplicationContext();

        Intent serviceIntent = null;

        // The first call creates and stores the intent; later calls modify that same object, so it
        // keeps any extras already on it.
        if (app.getIntent() == null) { // first run
            serviceIntent = new Intent();
            app.setIntent(serviceIntent);
        } else {
            // retrieve the Intent obj
            serviceIntent = app.getIntent();
        }

        serviceIntent.setAction("com.fennorix.xjy.play");

        serviceIntent.putExtra("op", 1);
        serviceIntent.putExtra("id", id);

        serviceIntent.setPackage(context.getPackageName());
        // The counter is reset before startService, so the service reads it after the reset when
        // it picks where songIds come from.
        app.resetCounter();
        context.startService(serviceIntent);
    }

    /******************************************************************
     * Send the given operation to the play service
     */
    public static void songSwitch(Context context, int op) {
        // get Application's intent obj
        MyApplication app = (MyApplication) context
                .getApplicationContext();

        Intent playIntent = null;

        if (app.getIntent() == null) { // first run
            playIntent = new Intent();
            app.setIntent(playIntent);
        } else {
            // retrieve the Intent obj
            playIntent = app.getIntent();
        }

        playIntent.setAction("com.fennorix.xjy.play");
        playIntent.setPackage(context.getPackageName());
        // Only "op" is replaced; an "id" left by setServiceIntent stays on the reused intent and
        // reaches the service again.
        playIntent.putExtra("op", op);

        context.startService(playIntent);
    }

    public static void stop_effect(){
        // stop() leaves the effect player stopped; prepare() brings it back to the prepared state
        // so it could be started again.
        if(effectPlayer != null){
            effectPlayer.stop();
            try{
                effectPlayer.prepare();
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public static void touch_icon(Button btn, int fromID, int toID, int op, Context context){
        // op 0 shows fromID and op 1 shows toID; any other op leaves the button unchanged.
        if(op == 0)
            btn.setBackgroundDrawable(context.getResources().getDrawable(fromID));
        else if(op == 1)
            btn.setBackgroundDrawable(context.getResources().getDrawable(toID));
    }

    public String toTime(int time) {
        // Turns milliseconds into "mm:ss" and drops whole hours: 3,725,000 ms is 3725 s, which is
        // 62 min 5 s and gives "02:05".
        time /= 1000;
        int minute = time / 60;
        int second = time % 60;
        minute %= 60;
        return String.format("%02d:%02d", minute, second);
    }

}
