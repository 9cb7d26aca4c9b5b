// Stand-in for the iFlytek AIKit SDK: a started ability session (code 0 = started).
package com.iflytek.aikit.core;

import com.iflytek.sparkchain.core.Engine;

import java.util.ArrayList;
import java.util.List;

public class AiHandle {
    final int id, code;
    final Object usrContext;
    final Engine.Vad vad = new Engine.Vad();
    final List<AiResponse> pending = new ArrayList<>();
    volatile boolean active;

    AiHandle(int id, int code, Object usrContext) {
        this.id = id;
        this.code = code;
        this.usrContext = usrContext;
        this.active = code == 0;
    }

    public int getCode() { return code; }
}
