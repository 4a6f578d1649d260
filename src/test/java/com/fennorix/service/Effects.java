package com.fennorix.service;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;

/** The sound effects a running PlayService applies, for tests outside its package. */
public final class Effects {
    private Effects() {
    }

    public static Equalizer equalizer(PlayService service) {
        return service.equalizer;
    }

    public static BassBoost bassBoost(PlayService service) {
        return service.bassBoost;
    }
}
