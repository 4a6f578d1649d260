/*
 * Orders SongInfo objects by sort key for Tools.SongObject: "@" first, "#" last, the rest in
 * String order. Both arguments are cast, so both must be SongInfo.
 */
package com.fennorix.tools;

import com.fennorix.song.SongInfo;

import java.util.Comparator;

public final class SongComparator
        implements Comparator
{

    @Override
    public final int compare(Object obj1, Object obj2){
        SongInfo songInfo1 = (SongInfo)obj1;
        SongInfo songInfo2 = (SongInfo)obj2;

        int i;
        // Equal keys tie. "@" sorts before and "#" after other keys. Remaining keys compare as
        // strings.
        if(songInfo1.getSortKey().equals(songInfo2.getSortKey()))
            i = 0;
        else
        if(songInfo1.getSortKey().equals("@") || songInfo2.getSortKey().equals("#"))
            i = -1;
        else
        if(songInfo1.getSortKey().equals("#") || songInfo2.getSortKey().equals("@"))
            i = 1;
        else
            i = songInfo1.getSortKey().compareTo(songInfo2.getSortKey());

        // Example: keys "B" and "#" give -1, and "A" against "C" gives -2 from compareTo.
        return i;
    }

}
