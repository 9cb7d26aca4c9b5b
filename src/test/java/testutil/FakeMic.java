/*
 * Feeds Robolectric's AudioRecord with scripted audio. install registers sourceFor as
 * ShadowAudioRecord's source provider. sourceFor hands this object to the newest AudioRecord it
 * has been asked about and the DEAF source to every older one. The test queues sound with say, the
 * capture thread drains the queue through readInByteArray, and heard tells the test when
 * everything queued has been read. Those threads share the queue under this object's lock.
 */
package testutil;

import android.media.AudioRecord;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import org.robolectric.shadows.ShadowAudioRecord;

/**
 * What Robolectric's AudioRecord reads: each said sentence is loud 16-bit PCM, then 0.7 s of quiet; nothing when idle.
 * Only the microphone opened last hears it, not capture loops left running by earlier screens.
 */
public final class FakeMic implements ShadowAudioRecord.AudioRecordSource {
    /**
     * It yields no bytes, after a short sleep, so a capture loop left running on an old record
     * does not spin.
     */
    private static final ShadowAudioRecord.AudioRecordSource DEAF = new ShadowAudioRecord.AudioRecordSource() {
        @Override
        public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
            return pause();
        }
    };
    private final ArrayDeque<int[]> parts = new ArrayDeque<>();
    /**
     * Held weakly, so records the app drops can be collected. It remembers every record ever
     * offered, so asking again for an older record never makes it latest.
     */
    private final Set<AudioRecord> seen = Collections.newSetFromMap(new WeakHashMap<>());
    private AudioRecord latest;

    public static FakeMic install() {
        FakeMic mic = new FakeMic();
        ShadowAudioRecord.setSourceProvider(mic::sourceFor);
        return mic;
    }

    private synchronized ShadowAudioRecord.AudioRecordSource sourceFor(AudioRecord record) {
        if (seen.add(record)) {
            latest = record;
        }
        return record == latest ? this : DEAF;
    }

    /**
     * Sleeps 5 ms and reports 0 bytes read. The interrupt flag is restored so the reading thread
     * can still see it.
     */
    private static int pause() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 0;
    }

    /**
     * 32 bytes per millisecond is 16 samples of 16-bit audio, that is, 16 kHz mono. Example:
     * say(500) queues 16000 bytes at amplitude 8000, then 22400 bytes of silence.
     */
    public synchronized void say(int ms) {
        parts.add(new int[]{8000, ms * 32});
        parts.add(new int[]{0, 700 * 32});
    }

    /**
     * True only once every queued byte has been read, and also before any say.
     */
    public synchronized boolean heard() {
        return parts.isEmpty();
    }

    @Override
    public int readInByteArray(byte[] buf, int off, int size, boolean blocking) {
        synchronized (this) {
            int[] part = parts.peek();
            if (part != null && size > 1) {
                // At most what is left of the part, rounded down to an even count so no sample is
                // split. Example: a size of 4097 with 16000 bytes left gives 4096.
                int n = Math.min(size, part[1]) & ~1;
                for (int i = 0; i < n; i += 2) {
                    // A square wave: 16 samples at plus amplitude, then 16 at minus, which is 500
                    // Hz at 16 kHz. The phase restarts with each read, and in the quiet part both
                    // halves are 0.
                    int s = (i / 2) % 32 < 16 ? part[0] : -part[0];
                    // Little-endian, low byte first, the layout of 16-bit PCM on Android.
                    buf[off + i] = (byte) s;
                    buf[off + i + 1] = (byte) (s >> 8);
                }
                if ((part[1] -= n) <= 0) {
                    parts.poll();
                }
                return n;
            }
        }
        // With an empty queue the pause happens outside the lock, so say and heard are not held up
        // for 5 ms.
        return pause();
    }
}
