package androidx.recyclerview.widget;

import android.view.ViewGroup;

/** ListAdapter under its obfuscated name: subclasses write `g` (onCreateViewHolder) and `f` (onBindViewHolder); `n` = getItem. */
public abstract class m0_2 extends ListAdapter<Object, w1_2> {
    public m0_2(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }

    public abstract w1_2 g(RecyclerView parent, int viewType);

    public abstract void f(w1_2 holder, int position);

    public final Object n(int position) {
        return getItem(position);
    }

    @Override
    public w1_2 onCreateViewHolder(ViewGroup parent, int viewType) {
        return g((RecyclerView) parent, viewType);
    }

    @Override
    public void onBindViewHolder(w1_2 holder, int position) {
        f(holder, position);
    }
}
