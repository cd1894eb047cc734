package com.yl.frame.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

/**
 * Base of the shell's screens: shows the layout of intiLayout(), binds its views, then runs initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected abstract int intiLayout();

    protected void initData() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(intiLayout());
        // Binding needs the content view set above, and initData runs after it so that bound
        // fields are ready.
        ButterKnife.bind(this);
        initData();
    }
}
