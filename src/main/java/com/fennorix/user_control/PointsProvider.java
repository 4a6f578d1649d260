/*
 * Callback that CurveView calls with its measured step sizes and offsets.
 */
package com.fennorix.user_control;

public interface PointsProvider {
    void getPoints(int width, int height, int distLeft, int distTop);
}
