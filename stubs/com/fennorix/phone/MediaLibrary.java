/*
 * Stand-in for the phone's media library (the MediaStore provider, authority "media"): one SQLite
 * table of songs. Queries hand the caller's projection, selection and sort order to SQLite as
 * they come; insert adds a song and tells the stand-in decoder how long it plays.
 */
package com.fennorix.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

public class MediaLibrary extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the library for authority "media", empty until songs are added. */
    public static void install() {
        Robolectric.setupContentProvider(MediaLibrary.class, "media");
    }

    /** Adds a music file and returns its media id. */
    public static int addSong(Context context, String title, int durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.DURATION, durationMs);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        Uri uri = context.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return (int) ContentUris.parseId(uri);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT,"
                + " album TEXT, duration INTEGER, _display_name TEXT, _data TEXT, album_id INTEGER,"
                + " _size INTEGER, is_music INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri song = ContentUris.withAppendedId(uri, db.insert("audio", null, values));
        Decoder.add(song.toString(), values.getAsInteger(MediaStore.Audio.Media.DURATION));
        return song;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
