package com.fennorix.tools;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fennorix.isw03.MyApplication;

/**
 * This class is used to manage the incoming or exiting calls
 * */
public final class CallStateListener extends PhoneStateListener {
    private Context context;

    public CallStateListener(Context context) {
        this.context = context;
    }

    /**
     * -1 until a ringing state is seen, and again once the call is over.
     */
    private int lastCallState = -1;
@Override
    public final void onCallStateChanged(int state, String phoneNumber) {
        MyApplication app = (MyApplication)context.getApplicationContext();
        int playState = app.getPlayState();
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());

        // Off-hook falls to default, so only ringing and idle act.
        switch(state){
            default:
                break;

            case TelephonyManager.CALL_STATE_IDLE: // idle: restore the state from before the call
                intent.setAction("com.fennorix.xjy.play");
                // If music was playing when the phone rang, op 0 resumes the player paused on
                // ring. Any other state saved at ringing is sent as the op value.
                if(lastCallState == 1) {
                    intent.putExtra("op", 0);
                    context.startService(intent);
                }else if(lastCallState != -1){
                    intent.putExtra("op", lastCallState);
                    context.startService(intent);
                }
                lastCallState = -1;

                break;

            case TelephonyManager.CALL_STATE_RINGING: // ringing: remember the state and pause if playing
                lastCallState = playState;
                intent.setAction("com.fennorix.xjy.play");
                // Pauses only when playing, and records the prior state for the return to idle.
                if(playState == 1){
                    intent.putExtra("op", 0);
                    context.startService(intent);
                }
            break;
        }
    }

}
