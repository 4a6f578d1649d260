package com.fennorix.tools;

import android.content.DialogInterface;

/**
 * Click no to exit(dismiss the dialog)
 * */
final class DismissListener implements DialogInterface.OnClickListener {

    DismissListener(){}

    @Override
    public final void onClick(DialogInterface dialoginterface, int i){
        // "No" only closes the dialog. Playback and the app are untouched.
        dialoginterface.dismiss();
    }

}
