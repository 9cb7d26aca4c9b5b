package androidx.lifecycle;

import android.os.Looper;

/** MutableLiveData under its obfuscated name: `k` set (posted when called off the main thread), `e` observe, `d` get. */
public class b0_2<T> extends MutableLiveData<T> {
    public b0_2() {
    }

    public b0_2(T value) {
        super(value);
    }

    public void k(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    public void e(LifecycleOwner owner, Observer<? super T> observer) {
        observe(owner, observer);
    }

    public T d() {
        return getValue();
    }
}
