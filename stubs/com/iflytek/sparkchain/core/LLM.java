// Stand-in for the iFlytek SparkChain SDK: answers derived from the prompt, streamed on a worker thread.
package com.iflytek.sparkchain.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;

public class LLM {
    private final LLMConfig config;
    private final Memory memory;
    private final int width, height;
    private final Engine.Serial worker = new Engine.Serial();
    private volatile LLMCallbacks callbacks;
    private volatile int run;

    LLM(LLMConfig config, Memory memory, int width, int height) {
        this.config = config;
        this.memory = memory;
        this.width = width;
        this.height = height;
    }

    public void registerLLMCallbacks(LLMCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Builds the answer locally instead of asking the model service as the SDK does. Chat replies
     * echo the prompt and the one before it, sent 8 characters every 40 ms. Image requests return
     * a PNG of a single circle coloured from the prompt's hash.
     */
    public int arun(String prompt, Object usrTag) {
        if (!Engine.ready()) return Engine.ERR_NOT_INIT;
        if (Engine.isEmpty(prompt) || (width == 0 && (config == null || Engine.isEmpty(config.domain)))) return Engine.ERR_PARAM;
        final int id = ++run;
        final String sid = Engine.sid("cht");
        worker.execute(() -> {
            LLMCallbacks cb = callbacks;
            if (cb == null || id != run) return;
            if (prompt.length() > 8192) {
                cb.onLLMError(new LLMError(sid, Engine.ERR_PARAM, "prompt too long: " + prompt.length()), usrTag);
            } else if (width > 0) {
                cb.onLLMResult(new LLMResult(sid, null, 2, prompt.length(), 0, draw(prompt)), usrTag);
            } else {
                stream(cb, sid, prompt, usrTag, id);
            }
        });
        return 0;
    }

    public void stop() {
        run++;
    }

    private void stream(LLMCallbacks cb, String sid, String prompt, Object usrTag, int id) {
        String last = memory == null ? null : memory.remember(prompt);
        int turn = memory == null ? 1 : memory.count;
        String reply = Engine.chinese(prompt.matches("(?s).*[\\u4e00-\\u9fff].*") ? "cn" : "en")
                ? "你说的是：「" + prompt + "」。" + (last == null ? "" : "上一轮你说：「" + last + "」。") + "这是本次对话的第" + turn + "轮。"
                : "You said: \"" + prompt + "\"." + (last == null ? "" : " Before that you said: \"" + last + "\".") + " This is turn " + turn + " of our conversation.";
        int prompts = prompt.length() + (last == null ? 0 : last.length());
        for (int i = 0; i < reply.length() && id == run; i += 8) {
            boolean end = i + 8 >= reply.length();
            cb.onLLMResult(new LLMResult(sid, reply.substring(i, Math.min(reply.length(), i + 8)), end ? 2 : i == 0 ? 0 : 1, prompts, end ? reply.length() : i + 8, null), usrTag);
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private byte[] draw(String prompt) {
        int hash = prompt.hashCode();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFF000000 | hash);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xFF000000 | ~hash);
        int r = Math.min(width, height) / 4;
        canvas.drawCircle(r + (hash >>> 8) % (width - 2 * r + 1), r + (hash >>> 16) % (height - 2 * r + 1), r, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return out.toByteArray();
    }
}
