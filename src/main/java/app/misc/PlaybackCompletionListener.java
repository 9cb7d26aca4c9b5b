/*
 * Stops and releases the stored player once playback completes.
 */
package app.misc;

import android.media.MediaPlayer;

public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

  public final MediaPlayer player;

  public PlaybackCompletionListener(MediaPlayer player) {
    this.player = player;
  }

  @Override
  public final void onCompletion(MediaPlayer mp) {
    // Acts on the stored player, not the `mp` argument. After `release` the player cannot be used
    // again.
    player.stop();
    player.release();
  }

}
