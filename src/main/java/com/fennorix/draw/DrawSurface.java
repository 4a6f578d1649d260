/*
 * Activity subclass that declares no members, so it behaves as a plain Activity.
 */
package com.fennorix.draw;

import android.app.Activity;

public class DrawSurface extends Activity
{
}
