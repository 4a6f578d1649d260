/*
 * Stand-in for the phone around the app: an empty media library, the audio decoder and the
 * service host, installed together before a test or the start launches anything.
 */
package com.fennorix.phone;

import android.app.Application;

public final class Phone {
    private Phone() {
    }

    public static ServiceHost install(Application app) throws Exception {
        MediaLibrary.install();
        Decoder.install(app);
        return new ServiceHost(app);
    }
}
