// Stand-in for the iFlytek AIKit SDK: the wake ability reports func_wake_up when the PCM written holds a voiced segment of 0.3-3 s.
package com.iflytek.aikit.core;

import android.content.Context;

import com.iflytek.sparkchain.core.Engine;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AiHelper {
    private static final String WAKE = "e867a88f2";
    private static final AiHelper INST = new AiHelper();
    private final Engine.Serial worker = new Engine.Serial();
    private final Map<String, String> config = new HashMap<>();
    private final Map<String, AiListener> listeners = new HashMap<>();
    private final Set<String> loaded = new HashSet<>();
    private volatile CoreListener coreListener;
    private volatile boolean authorized, dataSet;
    private int handles;

    public static AiHelper getInst() {
        return INST;
    }

    public synchronized void setConfig(String key, String value) {
        config.put(key, value);
    }

    public void registerListener(CoreListener listener) {
        coreListener = listener;
    }

    public synchronized void registerListener(String ability, AiListener listener) {
        listeners.put(ability, listener);
    }

    /**
     * Only checks that the context, the parameters and the four strings are present and not blank,
     * then reports that same code to the auth listener on the worker thread; the SDK instead
     * verifies the credentials.
     */
    public int initEntry(Context context, BaseLibrary.Params params) {
        boolean ok = context != null && params != null && !Engine.isEmpty(params.appId) && !Engine.isEmpty(params.apiKey)
                && !Engine.isEmpty(params.apiSecret) && !Engine.isEmpty(params.workDir);
        int code = ok ? 0 : Engine.ERR_PARAM;
        authorized = ok;
        worker.execute(() -> {
            CoreListener l = coreListener;
            if (l != null) l.onAuthStateChange(CoreListener.ErrType.AUTH, code);
        });
        return code;
    }

    /**
     * Ignores all three arguments and returns 0, whereas the SDK applies the given log level, mode
     * and path.
     */
    public int setLogInfo(LogLvl level, int mode, String path) {
        return 0;
    }

    /** Keyword data comes from the files named by customText; each must exist. */
    public synchronized int loadData(String ability, AiRequest request) {
        if (!authorized) return Engine.ERR_NOT_INIT;
        if (request.texts.isEmpty()) return Engine.ERR_PARAM;
        for (Object[] t : request.texts) {
            if (t[1] == null || !new File((String) t[1]).isFile()) return Engine.ERR_PARAM;
            loaded.add(ability + "/" + t[0] + "/" + t[2]);
        }
        return 0;
    }

    public synchronized int preProcess(String ability, AiRequest request) {
        if (!authorized) return Engine.ERR_NOT_INIT;
        for (Object[] t : request.texts) if (!loaded.contains(ability + "/" + t[0] + "/" + t[2])) return Engine.ERR_PARAM;
        return request.texts.isEmpty() ? Engine.ERR_PARAM : 0;
    }

    public synchronized int specifyDataSet(String ability, String key, int[] indexes) {
        dataSet = authorized && indexes != null && indexes.length > 0;
        for (int i = 0; dataSet && i < indexes.length; i++) dataSet = loaded.contains(ability + "/" + key + "/" + indexes[i]);
        return dataSet ? 0 : Engine.ERR_PARAM;
    }

    public synchronized AiHandle start(String ability, AiRequest request, Object usrContext) {
        int code = !authorized ? Engine.ERR_NOT_INIT : WAKE.equals(ability) && dataSet ? 0 : Engine.ERR_PARAM;
        return new AiHandle(++handles, code, usrContext);
    }

    /**
     * Unlike the SDK's keyword spotting, no words are recognised here: any voiced segment lasting
     * 300 to 3000 ms queues a func_wake_up result, and loadData only checks that the keyword files
     * exist without reading them.
     */
    public int write(AiRequest request, AiHandle handle) {
        if (handle == null || !handle.active) return Engine.ERR_NOT_STARTED;
        for (AiAudio audio : request.payloads) {
            if (audio.data == null) continue;
            handle.vad.feed(audio.data, audio.data.length, ev -> {
                int ms = handle.vad.ms();
                if (ev == Engine.Vad.END && ms >= 300 && ms <= 3000) {
                    String value = "{\"segment\":" + handle.vad.segments + ",\"duration_ms\":" + ms + "}";
                    synchronized (handle.pending) {
                        handle.pending.add(new AiResponse("func_wake_up", value.getBytes()));
                    }
                }
            });
        }
        return 0;
    }

    public int read(String ability, AiHandle handle) {
        if (handle == null || !handle.active) return Engine.ERR_NOT_STARTED;
        List<AiResponse> out;
        synchronized (handle.pending) {
            if (handle.pending.isEmpty()) return 0;
            out = new ArrayList<>(handle.pending);
            handle.pending.clear();
        }
        AiListener l;
        synchronized (this) {
            l = listeners.get(ability);
        }
        if (l != null) worker.execute(() -> l.onResult(handle.id, out, handle.usrContext));
        return 0;
    }

    public int end(AiHandle handle) {
        if (handle == null || !handle.active) return Engine.ERR_NOT_STARTED;
        handle.active = false;
        return 0;
    }

    public synchronized int unInit() {
        authorized = dataSet = false;
        loaded.clear();
        return 0;
    }
}
