/*
 * Checks the Tools helpers that callers rely on: time text, button icon swapping, and opening the
 * equalizer screen.
 */
package com.fennorix.tools;

import static com.fennorix.PhoneTestBase.image;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.Button;

import com.fennorix.isw03.Eq_Activity;
import com.ionaudio.partyrocker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

    @Test
    public void toolsForCallers() {
        // 3725000 ms is 62 min 5 s, yet the expected text is "02:05": the hour is dropped and only
        // minutes past it show.
        assertEquals("02:05", new Tools().toTime(3725000));

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);
        Tools.touch_icon(button, R.drawable.play, R.drawable.pause, 1, activity);
        assertEquals(R.drawable.pause, image(button));
        Tools.touch_icon(button, R.drawable.play, R.drawable.pause, 0, activity);
        assertEquals(R.drawable.play, image(button));
        // State 2 sets the play icon even though both given icons are pause.
        Tools.touch_icon(button, R.drawable.pause, R.drawable.pause, 2, activity);
        assertEquals(R.drawable.play, image(button));
        Tools.lastNext_pauseIcon(button, activity);
        assertEquals(R.drawable.pause, image(button));

        // The started intent is read back from the activity's shadow, which records it.
        Tools.open_eq(activity);
        assertEquals(Eq_Activity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
