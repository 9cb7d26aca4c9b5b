package app.util;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/** MutableLiveData that takes a new value from any thread: set on the main thread, posted from any other. */
public class AnyThreadLiveData<T> extends MutableLiveData<T> {
    public AnyThreadLiveData() {
    }

    public AnyThreadLiveData(T value) {
        super(value);
    }

    public void setOrPostValue(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
