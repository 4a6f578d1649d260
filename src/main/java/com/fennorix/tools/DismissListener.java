/*
 * Negative-button handler for the exit dialog that Tools.exitApp builds; it only dismisses the
 * dialog.
 */
package com.fennorix.tools;

import android.content.DialogInterface;

/**
 * Click no to exit(dismiss the dialog)
 * */
final class DismissListener implements DialogInterface.OnClickListener {

    DismissListener(){}

    @Override
    public final void onClick(DialogInterface dialog, int which){
        dialog.dismiss();
    }

}
