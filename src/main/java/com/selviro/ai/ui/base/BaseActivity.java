package com.selviro.ai.ui.base;

import android.os.Bundle;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.viewbinding.ViewBinding;

import java.util.concurrent.atomic.AtomicInteger;

import manager.ActivityStack;

/**
 * Base of every screen: builds the binding, shows its root, registers the activity in ActivityStack and
 * runs the hooks initView, initData, initListener in that order. Each hook has two names because the
 * screens override one or the other.
 */
public abstract class BaseActivity<B extends ViewBinding> extends AppCompatActivity {
    public String tag = getClass().getSimpleName();
    public String TAG = tag;
    public B binding;
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();
    public final ResultRegistry resultRegistry = new ResultRegistry();

    public ViewBinding createBinding() {
        return inflateBinding();
    }

    public ViewBinding inflateBinding() {
        throw new IllegalStateException(tag + " has no binding");
    }

    public void setupStatusBar() {
        initView();
    }

    public void initView() {
    }

    public void checkPolicy() {
        initData();
    }

    public void initData() {
    }

    public void initListeners() {
        initListener();
    }

    public void initListener() {
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (B) createBinding();
        setContentView(binding.getRoot());
        ActivityStack.INSTANCE.add(this);
        setupStatusBar();
        checkPolicy();
        initListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.INSTANCE.remove(this);
    }

    /** Registers result callbacks with the activity's ActivityResultRegistry. */
    public final class ResultRegistry {
        public <I, O> androidx.activity.result.c_2<I> register(String key, LifecycleOwner owner,
                ActivityResultContract<I, O> contract, ActivityResultCallback<O> callback) {
            return new androidx.activity.result.c_2<>(getActivityResultRegistry().register(key, owner, contract, callback));
        }
    }
}
