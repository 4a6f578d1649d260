/*
 * Caches a row's two TextViews so getView avoids repeated findViewById calls.
 */
package com.fennorix.song;

import android.widget.TextView;

final class ViewHolder
{
  final SongListAdapter owner;
  TextView numberView;
  TextView titleView;

  ViewHolder(SongListAdapter songListAdapter)
  {
    this.owner = songListAdapter;
  }
}
