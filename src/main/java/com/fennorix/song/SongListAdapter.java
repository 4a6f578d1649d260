/*
 * Adapter that shows a raw list of SongInfo objects as rows of song id and title, and maps rows to
 * alphabetical sections. Sections are character codes: a song's section is its sort key's
 * upper-cased first char. Finding a section's row scans the list for the first matching song. Row
 * views are recycled through the ViewHolder kept in each row's tag.
 */
package com.fennorix.song;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ionaudio.partyrocker.R;

import java.util.List;

public final class SongListAdapter extends BaseAdapter
  implements SectionIndexer
{
  /**
   * Elements are cast to SongInfo wherever they are read, and the caller's list is held as given.
   */
  private List songs;
  private Context context;

  public SongListAdapter(List songs, Context context)
  {
    this.songs = songs;
    this.context = context;
  }

  public final int getCount()
  {
    return this.songs.size();
  }

  public final Object getItem(int position)
  {
    return this.songs.get(position);
  }

  /**
   * The position doubles as the id, so ids shift when the list order changes.
   */
  public final long getItemId(int position)
  {
    return position;
  }

  /**
   * Linear scan that returns the first match. With keys "apple" and "Banana", section 66 gives 1,
   * while 67 gives -1, as does an empty list.
   */
  public final int getPositionForSection(int section)
  {
    int i = 0;

    while (i < getCount())
    {
      if (((SongInfo)this.songs.get(i)).getSortKey().toUpperCase().charAt(0) == section){
    	  return i;
      }
      i++;
    }

    return -1;
  }

  /**
   * The section is the sort key's upper-cased first char as an int, e.g. 'B' or 'b' gives 66.
   */
  public final int getSectionForPosition(int position)
  {
    return ((SongInfo)this.songs.get(position)).getSortKey().toUpperCase().charAt(0);
  }

  public final Object[] getSections()
  {
    return null;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    RelativeLayout relativeLayout;
    ViewHolder viewHolder = new ViewHolder(this);
    // A fresh row is inflated without a parent and gets its holder stored as the tag; a recycled
    // row supplies its own holder.
    if (convertView == null)
    {
      relativeLayout = (RelativeLayout)LayoutInflater.from(this.context).inflate(R.layout.music_list, null);
      viewHolder.numberView = relativeLayout.findViewById(R.id.id);
      viewHolder.titleView = relativeLayout.findViewById(R.id.title);
      viewHolder.titleView.setSelected(true);
      relativeLayout.setTag(viewHolder);
      convertView = relativeLayout;
    }
    else
    {
      viewHolder = (ViewHolder)convertView.getTag();
    }
    // The song id is a String, so setText shows it as text rather than reading it as a
    // resource id.
    viewHolder.numberView.setText(((SongInfo)this.songs.get(position)).getSongId());
    viewHolder.titleView.setText(((SongInfo)this.songs.get(position)).getTitle());
    return convertView;
  }
}
