package assistant;

import java.util.HashMap;

/** The voice-assistant command table: spoken keyword to VoiceAssistantTask (filled by FeatureAi.init). */
public final class VoiceAssistantTaskManager {
    public final HashMap tasks = new HashMap();
}
