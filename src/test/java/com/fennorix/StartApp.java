/*
 * Launches the app through its launcher intent under Robolectric, waits out the splash screen and
 * prints the class, any toast and a text dump of the screen opened next. The dump walks the view
 * tree depth first. It prints each Spinner with its rows and each Button with its text and enabled
 * state, and descends into other view groups.
 */
package com.fennorix;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SpinnerAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.fennorix.phone.MediaLibrary;
import com.fennorix.phone.Phone;
import com.fennorix.phone.ServiceHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app as the launcher does, with the songs named in -Dsongs ("Alpha;Beta", each three
 * minutes long) in the stand-in media library, and prints what the screen after the splash shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceHost host = Phone.install(app);
        // Titles are trimmed and blank ones skipped, so an unset property or a stray ";" adds no
        // song.
        for (String title : System.getProperty("songs", "").split(";")) {
            if (!title.trim().isEmpty()) {
                MediaLibrary.addSong(app, title.trim(), 180000);
            }
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = open(launch);
        // Moving the main looper 3.5 s ahead lets the splash's delayed work start its next
        // activity before that intent is read below.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Activity screen = open(Shadows.shadowOf(splash).getNextStartedActivity());
        host.run();

        System.out.println("Screen: " + screen.getClass().getName());
        // Null when no toast was shown, and the line is then left out.
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("Toast: " + toast);
        }
        print(screen.getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the intent's component is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void print(View view) {
        // A Spinner is also a ViewGroup, so it is tested first and its rows come from the adapter
        // instead of its children. Leaf views that are not buttons print nothing.
        if (view instanceof Spinner) {
            SpinnerAdapter adapter = ((Spinner) view).getAdapter();
            System.out.println("List " + name(view) + ": " + adapter.getCount() + " rows");
            for (int i = 0; i < adapter.getCount(); i++) {
                System.out.println("  " + texts(adapter.getView(i, null, (Spinner) view)).trim());
            }
        } else if (view instanceof Button) {
            System.out.println("Button " + name(view) + " \"" + ((Button) view).getText() + "\": "
                    + (view.isEnabled() ? "enabled" : "disabled"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        // Throws if the view has no id, so each printed list and button needs one.
        return view.getResources().getResourceEntryName(view.getId());
    }

    /**
     * Joins the text of every TextView under the view, each with a leading space. A row reading 3
     * and Alpha gives " 3 Alpha", which the caller trims.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
