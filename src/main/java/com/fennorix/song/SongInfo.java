/*
 * Plain bean with five string properties. SongListAdapter casts its list elements to this type and
 * reads the id, title and sort key.
 */
package com.fennorix.song;

/**
 * Mutable holder for one song. Fields start null, and the song id is kept as text.
 */
public final class SongInfo
{
  private String album;
  /**
   * Must be non-null and non-empty for SongListAdapter's section methods, which read its first
   * upper-cased character.
   */
  private String sortKey;
  private String title;
  private String artist;
  private String songId;

  public final String getAlbum()
  {
    return album;
  }
  public final void setAlbum(String album) {
    this.album = album;
  }
  public final String getSortKey() {
    return sortKey;
  }
  public final void setSortKey(String sortKey) {
    this.sortKey = sortKey;
  }
  public final String getTitle() {
    return title;
  }
  public final void setTitle(String title) {
    this.title = title;
  }
  public final String getArtist() {
    return artist;
  }
  public final void setArtist(String artist) {
    this.artist = artist;
  }
  public final String getSongId() {
    return songId;
  }
  public final void setSongId(String songId) {
    this.songId = songId;
  }
}
