/*
 * Receives VerticalSeekbar touch events: start on down, progress on each move, and stop on up.
 */
package com.fennorix.user_control;

public interface SeekbarListener {
    void onProgressChanged(VerticalSeekbar verticalSeekbar, int progress);
    void onStartTrackingTouch(VerticalSeekbar verticalSeekbar);
    void onStopTrackingTouch(VerticalSeekbar verticalSeekbar);
}
