package manager;

import app.speech.SpeechSettings;

/** The name FeatureAi uses for the settings; all fields live in SpeechSettings. */
public final class AiConfig extends SpeechSettings {
}
