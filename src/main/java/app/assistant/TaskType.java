package app.assistant;

/** Kind of voice-assistant command: a coded action, or opening a screen. */
public enum TaskType {
    COMMON,
    JUMP_ACTIVITY
}
