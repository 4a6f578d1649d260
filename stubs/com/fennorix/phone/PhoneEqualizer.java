/*
 * Stand-in for the phone's equalizer effect. Robolectric's equalizer reports a band level range
 * of [0, 0]; a phone's reports one, here -1500..1500 mB. Everything else is Robolectric's.
 * Registered in src/test/resources/robolectric.properties.
 */
package com.fennorix.phone;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

import java.nio.ByteBuffer;
import java.util.Optional;

@Implements(Equalizer.class)
public class PhoneEqualizer extends ShadowEqualizer {
    private static final ByteBuffer LEVEL_RANGE = ByteBuffer.wrap(AudioEffect.intToByteArray(Equalizer.PARAM_LEVEL_RANGE));

    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer parameter) {
        if (LEVEL_RANGE.equals(parameter)) {
            return Optional.of(ByteBuffer.wrap(AudioEffect.concatArrays(
                    AudioEffect.shortToByteArray((short) -1500), AudioEffect.shortToByteArray((short) 1500))));
        }
        return super.getDefaultParameter(parameter);
    }
}
