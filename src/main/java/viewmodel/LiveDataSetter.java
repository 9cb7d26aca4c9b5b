package viewmodel;

import androidx.lifecycle.b0_2;

import app.speech.ValueCallback;

/**
 * Puts each value it gets into a LiveData (kind 1, from any thread).
 */
public final class LiveDataSetter implements ValueCallback {
    public final b0_2 liveData;
    public final int kind;

    public LiveDataSetter(b0_2 liveData, int kind) {
        this.liveData = liveData;
        this.kind = kind;
    }

    @Override
    public final void onResult(Object value) {
        liveData.k(value);
    }
}
