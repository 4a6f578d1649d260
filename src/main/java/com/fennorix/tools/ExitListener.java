/*
 * Positive-button handler for the exit dialog. It stops PlayService when that service is running
 * and MyApplication holds a service intent, then sets play state 0, finishes the activity and ends
 * the process.
 */
package com.fennorix.tools;

import android.app.Activity;
import android.content.DialogInterface;

import com.fennorix.isw03.MyApplication;

/**
 * This class is used to set listener for exit menu
 * */
final class ExitListener implements DialogInterface.OnClickListener{
    private final Activity activity;

    ExitListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which){
        MyApplication app = (MyApplication)activity.getApplication();

        // Stopping needs the intent stored earlier by Tools.playMusic, setServiceIntent or
        // songSwitch.
        if(Tools.isServiceRun(activity, "com.fennorix.service.PlayService") && app.getIntent() != null){
            activity.stopService(app.getIntent());
        }

        app.setPlayState(0);
        activity.finish();
        System.exit(0);
    }

}
