// Stand-in for the iFlytek SparkChain SDK: shared worker threads, voice detection and text transforms of the stand-ins.
package com.iflytek.sparkchain.core;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

public final class Engine {
    public static final int ERR_NOT_INIT = 18000, ERR_PARAM = 18001, ERR_BUSY = 18002, ERR_NO_SPEECH = 18003, ERR_NOT_STARTED = 18004;
    static final ExecutorService POOL = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "SparkChain-worker");
        t.setDaemon(true);
        return t;
    });

    private Engine() {
    }

    public static boolean ready() {
        return SparkChain.getInst().getInitCode() == 0;
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static String sid(String prefix) {
        return prefix + Long.toHexString(System.nanoTime());
    }

    public static boolean chinese(String lang) {
        return lang == null || lang.startsWith("cn") || lang.startsWith("zh");
    }

    /** A translation that records the target language: "[to] text", an earlier tag replaced. */
    public static String translate(String from, String to, String text) {
        if (text == null) return "";
        String body = text.matches("(?s)\\[[a-z_]+\\] .*") ? text.substring(text.indexOf("] ") + 2) : text;
        return to == null || to.equals(from) ? body : "[" + to + "] " + body;
    }

    public static String head(String lang, int segment) {
        return chinese(lang) ? "第" + segment + "段语音" : "Speech " + segment;
    }

    public static String tail(String lang, int ms, boolean last) {
        String secs = String.format(Locale.US, "%.1f", ms / 1000.0);
        return chinese(lang) ? "，" + secs + "秒" + (last ? "。" : "…") : ", " + secs + " s" + (last ? "." : "...");
    }

    public static String esc(String s) {
        return s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /** Runs tasks one after another on the shared pool, never on the caller's thread. */
    public static final class Serial implements Executor {
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        private boolean busy;

        @Override
        public synchronized void execute(Runnable r) {
            queue.add(r);
            if (!busy) {
                busy = true;
                POOL.execute(this::drain);
            }
        }

        private void drain() {
            for (;;) {
                Runnable r;
                synchronized (this) {
                    if ((r = queue.poll()) == null) {
                        busy = false;
                        return;
                    }
                }
                try {
                    r.run();
                } catch (RuntimeException e) {
                    Log.e("SparkChain", "callback failed", e);
                }
            }
        }
    }

    /** Energy-based speech detection on 16 kHz 16-bit mono PCM, in 10 ms frames. */
    public static final class Vad {
        public static final int START = 1, GROW = 2, END = 4;
        public int segments, speechSamples, totalSamples;
        public boolean speaking;
        private int voicedRun, silence, reported;

        public void feed(byte[] pcm, int len, IntConsumer out) {
            for (int off = 0; off + 1 < len; off += 320) {
                int n = Math.min(320, len - off) / 2;
                long sum = 0;
                for (int i = 0; i < n; i++) {
                    int s = (short) ((pcm[off + 2 * i] & 0xff) | (pcm[off + 2 * i + 1] << 8));
                    sum += (long) s * s;
                }
                totalSamples += n;
                if (Math.sqrt(sum / (double) n) > 500) {
                    voicedRun += n;
                    if (speaking) {
                        speechSamples += silence + n;
                        silence = 0;
                    } else if (voicedRun >= 1600) {
                        speaking = true;
                        segments++;
                        speechSamples = voicedRun;
                        silence = reported = 0;
                        out.accept(START);
                    }
                } else {
                    voicedRun = 0;
                    if (speaking && (silence += n) >= 9600) {
                        speaking = false;
                        out.accept(END);
                    }
                }
                if (speaking && speechSamples / 8000 > reported) {
                    reported = speechSamples / 8000;
                    out.accept(GROW);
                }
            }
        }

        public int ms() {
            return speechSamples / 16;
        }
    }
}
