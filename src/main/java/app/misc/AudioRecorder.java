package app.misc;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds recording settings and starts recording work on a single background thread through a
 * dispatcher of kind 9. The settings are 16 kHz, the default channel, 16-bit PCM and the
 * microphone.
 */
public final class AudioRecorder {

  public AudioRecord recorder;
  public volatile boolean recording;
  public AudioListener listener;
  public int sampleRate = 16000;
  public int channelConfig = AudioFormat.CHANNEL_IN_DEFAULT;
  public int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
  public int audioSource = MediaRecorder.AudioSource.MIC;
  public ExecutorService executor = Executors.newSingleThreadExecutor();
  public int bufferSize;

  public AudioRecorder() {
    // `getMinBufferSize` returns a negative error code instead of a size when the settings are
    // unsupported.
    bufferSize =
        AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
  }

  public synchronized void startRecording() {
    // Synchronized with the flag, so repeated calls submit only one task while recording is true.
    // The flag is volatile, so the worker thread sees updates.
    if (!recording) {
      recording = true;
      executor.execute(new app.dispatch.RunnableDispatcher(9, this));
    }
  }
}
