package chat;

import com.iflytek.sparkchain.core.LLM;
import com.iflytek.sparkchain.core.LLMConfig;
import com.iflytek.sparkchain.core.LLMFactory;
import com.iflytek.sparkchain.core.Memory;
import com.selviro.ai.data.AIChatListItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import app.decode.TaggedAdapter;
import app.speech.ValueCallback;

/**
 * The AI chat conversation: one Spark text LLM and the rows keyed by id in arrival order.
 */
public final class ChatSession {
    public LLM llm;
    public volatile boolean running;
    public ValueCallback responseCallback;
    public final LinkedHashMap<String, AIChatListItem> items = new LinkedHashMap<>();

    public final synchronized void init() {
        if (llm != null) llm.stop();
        llm = LLMFactory.textGeneration(LLMConfig.builder().domain("generalv3.5").url("wss://spark-api.xf-yun.com/v3.5/chat"), Memory.windowMemory(5));
        llm.registerLLMCallbacks(new TaggedAdapter(0, this));
        running = false;
    }

    public final void stop() {
        if (llm != null) llm.stop();
        running = false;
    }

    /**
     * Adds a row, or appends streamed text to the row with this id. A new row object replaces the
     * old one in place, so the list diff sees the change.
     */
    public final synchronized void appendMessage(int role, String id, String text) {
        AIChatListItem old = items.get(id);
        items.put(id, new AIChatListItem(id, role, old == null ? text : old.getMsg() + text));
        publish();
    }

    public final synchronized void clear() {
        items.clear();
        publish();
    }

    private void publish() {
        if (responseCallback != null) responseCallback.onResult(new ArrayList<>(items.values()));
    }
}
