package com.selviro.ai.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.util.concurrent.atomic.AtomicInteger;

import manager.ActivityStack;

/**
 * Base of every screen: builds the binding, shows its root, registers the activity in ActivityStack and
 * runs the hooks initView, initData, initListener in that order.
 */
public abstract class BaseActivity<B extends ViewBinding> extends AppCompatActivity {
    public String tag = getClass().getSimpleName();
    public B binding;
    public final AtomicInteger nextLocalRequestCode = new AtomicInteger();

    public ViewBinding createBinding() {
        throw new IllegalStateException(tag + " has no binding");
    }

    public void initView() {
    }

    public void initData() {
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
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.INSTANCE.remove(this);
    }
}
