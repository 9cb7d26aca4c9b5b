package app.speech;

import assistant.VoiceAssistantTaskManager;

public abstract class TaskStore {
    /** The single command table, created when this class first loads. */
    public static final VoiceAssistantTaskManager manager = new VoiceAssistantTaskManager();
}
