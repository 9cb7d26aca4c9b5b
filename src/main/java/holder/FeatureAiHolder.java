package holder;

import com.selviro.ai.FeatureAi;

public abstract class FeatureAiHolder {
    /** The single FeatureAi, created when this class first loads. */
    public static final FeatureAi INSTANCE = new FeatureAi(0);
}
