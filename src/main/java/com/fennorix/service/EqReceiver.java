package com.fennorix.service;

import com.fennorix.broadcast.BroadcastRecive;

/**
 * Applies equalizer commands broadcast with action "com.fennorix.eq" to the service's effects.
 */
final class EqReceiver extends BroadcastRecive {
    final PlayService playService;

    EqReceiver(PlayService service) {


        playService = service;
    }

    @Override
    public final void onEqCommand(int order, int data)
    {

        // Command 0 sets bass boost. For example, data=48 gives 500. data of 96 or more keeps 1000,
        // and negative data gives 0.
        if(order == 0){
            short bassStrength = 1000;
            double strength = data * 10.4167;
            if(strength < 1000){
                bassStrength = strength > 0 ? (short)strength : 0;
            }

            playService.bassBoost.setStrength(bassStrength);
        }else{
            // Other commands select band order-1. Out-of-range bands are ignored.
            int band = order - 1;
            if(band < 0 || band >= playService.equalizer.getNumberOfBands()){
                return;
            }

            short[] range = playService.equalizer.getBandLevelRange();
            // For example, data=32 gives 1000 millibels, clamped to the device's band level range.
            double level = data * 31.25;
            if(level < range[0]){
                level = range[0];
            }else if(level > range[1]){
                level = range[1];
            }

            playService.equalizer.setBandLevel((short)band,
                    (short)level);
        }
    }

}
