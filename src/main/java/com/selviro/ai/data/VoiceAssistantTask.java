/*
 * Describes one voice-assistant command. Each of the three public constructors fills only the
 * fields its kind of task uses and delegates to the private one. That constructor receives 0 or
 * null for the rest. Only content can change after construction, through setContent.
 */
package com.selviro.ai.data;

import app.assistant.TaskType;

/**
 * A voice-assistant command: COMMON tasks carry a code (and a match strategy, 1 = the keyword is contained
 * in the text), JUMP_ACTIVITY tasks the screen to open; content is the text that triggered it.
 */
public class VoiceAssistantTask {
    private final TaskType voiceAssistantTaskType;
    private final int taskCode;
    private final int strategy;
    private final Class<?> targetActivityClass;
    /**
     * Starts null; toString prints null for it until setContent is called.
     */
    private String content;

    public VoiceAssistantTask(TaskType type, int taskCode) {
        // A COMMON task built without a strategy gets 0, not the contained-keyword strategy 1.
        this(type, taskCode, 0, null);
    }

    public VoiceAssistantTask(TaskType type, int taskCode, int strategy) {
        this(type, taskCode, strategy, null);
    }

    /**
     * Screen tasks get code 0 and strategy 0, so the code cannot tell two screen tasks apart; only
     * getTargetActivityClass does.
     */
    public VoiceAssistantTask(TaskType type, Class<?> targetActivityClass) {
        this(type, 0, 0, targetActivityClass);
    }

    private VoiceAssistantTask(TaskType type, int taskCode, int strategy, Class<?> targetActivityClass) {
        this.voiceAssistantTaskType = type;
        this.taskCode = taskCode;
        this.strategy = strategy;
        this.targetActivityClass = targetActivityClass;
    }

    public TaskType getVoiceAssistantTaskType() {
        return voiceAssistantTaskType;
    }

    public int getTaskCode() {
        return taskCode;
    }

    public int getStrategy() {
        return strategy;
    }

    public Class<?> getTargetActivityClass() {
        return targetActivityClass;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "VoiceAssistantTask{type=" + voiceAssistantTaskType + ", code=" + taskCode + ", strategy=" + strategy
                + ", target=" + targetActivityClass + ", content='" + content + "'}";
    }
}
