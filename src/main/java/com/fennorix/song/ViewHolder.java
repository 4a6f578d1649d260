package com.fennorix.song;

import android.widget.TextView;

/**
 * Keeps a row's two text views so a recycled row skips findViewById.
 */
final class ViewHolder
{
  final SongListAdapter owner;
  TextView numberView;
  TextView titleView;

  private ViewHolder(SongListAdapter songListAdapter)
  {
    this.owner = songListAdapter;
  }

  /**
   * The byte argument only picks this overload; its value is ignored.
   */
  ViewHolder(SongListAdapter songListAdapter, byte unused)
  {
    this(songListAdapter);
  }
}
