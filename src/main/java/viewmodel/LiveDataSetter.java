package viewmodel;

import app.speech.ValueCallback;
import app.util.AnyThreadLiveData;

/**
 * Puts each value it gets into a LiveData (kind 1, from any thread).
 */
public final class LiveDataSetter implements ValueCallback {
    public final AnyThreadLiveData liveData;
    public final int kind;

    public LiveDataSetter(AnyThreadLiveData liveData, int kind) {
        this.liveData = liveData;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object value) {
        liveData.setOrPostValue(value);
    }
}
