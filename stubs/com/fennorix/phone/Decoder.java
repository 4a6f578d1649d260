/*
 * Stand-in for the phone's audio decoder. Robolectric's MediaPlayer plays a source only when it
 * knows its length: this gives it each library song's duration and each res/raw sound's length,
 * read from the WAV file's header. Playback then runs on Robolectric's clock.
 */
package com.fennorix.phone;

import android.content.Context;
import android.content.res.Resources;

import com.ionaudio.partyrocker.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public final class Decoder {
    private Decoder() {
    }

    /** Makes a source playable for the given length. */
    static void add(String source, int durationMs) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
                new ShadowMediaPlayer.MediaInfo(durationMs, 0));
    }

    /** Makes every res/raw sound playable, as MediaPlayer.create names it. */
    public static void install(Context context) throws IOException, IllegalAccessException {
        Resources res = context.getResources();
        for (Field field : R.raw.class.getFields()) {
            int id = field.getInt(null);
            try (InputStream in = res.openRawResource(id)) {
                add("android.resource://" + context.getPackageName() + "/" + id, wavLength(in));
            }
        }
    }

    /** A RIFF WAVE file's play time in ms: the data chunk's size over the format's byte rate. */
    static int wavLength(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        in.skipBytes(12);
        long byteRate = 0;
        while (true) {
            byte[] id = new byte[4];
            in.readFully(id);
            int size = Integer.reverseBytes(in.readInt());
            String name = new String(id, "US-ASCII");
            if (name.equals("data")) {
                return (int) (size * 1000L / byteRate);
            }
            if (name.equals("fmt ")) {
                in.skipBytes(8);
                byteRate = Integer.reverseBytes(in.readInt());
                in.skipBytes(size - 12);
            } else {
                in.skipBytes(size);
            }
        }
    }
}
