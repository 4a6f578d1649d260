package com.fennorix.song;

/**
 * Mutable holder for one song. Fields start null, and the track number is kept as text.
 */
public final class SongInfo
{
  private String filePath;
  private String sortKey;
  private String title;
  private String album;
  private String trackNumber;

  public final String getFilePath()
  {
    return filePath;
  }
  public final void setFilePath(String filePath) {
    this.filePath = filePath;
  }
  /**
   * The adapter reads the first character, so a listed song needs a non-empty sort key.
   */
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
  public final String getAlbum() {
    return album;
  }
  public final void setAlbum(String album) {
    this.album = album;
  }
  public final String getTrackNumber() {
    return trackNumber;
  }
  public final void setTrackNumber(String trackNumber) {
    this.trackNumber = trackNumber;
  }
}
