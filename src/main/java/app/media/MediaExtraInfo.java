/*
 * Mutable holder for width, height, duration and orientation, which are 0, 0, 0 and null until
 * assigned. toString always prints videoThumbnail as the fixed text 'null'.
 */
package app.media;

public final class MediaExtraInfo {

  public int width;
  public int height;
  public long duration;
  public String orientation;

  public MediaExtraInfo() {
  }

  @Override
  public String toString() {
    return "MediaExtraInfo{" +
            "videoThumbnail='null'" +
            ", width=" + width +
            ", height=" + height +
            ", duration=" + duration +
            ", orientation='" + orientation + '\'' +
            '}';
  }
}
