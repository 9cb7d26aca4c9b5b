// Stand-in for the iFlytek SparkChain SDK: an LLM event.
package com.iflytek.sparkchain.core;

public class LLMEvent {
    private final int eventID;
    private final String eventMsg;

    LLMEvent(int eventID, String eventMsg) {
        this.eventID = eventID;
        this.eventMsg = eventMsg;
    }

    public int getEventID() { return eventID; }

    public String getEventMsg() { return eventMsg; }
}
