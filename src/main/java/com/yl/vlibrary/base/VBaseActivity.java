package com.yl.vlibrary.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.yl.vlibrary.utils.PermissionManager;

/**
 * Base of the screens: shows intiLayout(), then runs initView() and initData(); owns the
 * permission flow (onPermissionsResult on grant, onPermissionRefuse on refusal).
 */
public abstract class VBaseActivity extends AppCompatActivity {

    /**
     * Read once in onCreate, so a change after the screen is created has no effect.
     */
    private boolean showTitleBar = true;

    protected abstract int intiLayout();

    protected void initView() {
    }

    protected void initData() {
    }

    /** False lays the content under a transparent status bar (the screen keeps its own spacer). Call before super.onCreate. */
    protected void setShowTitleBar(boolean showTitleBar) {
        this.showTitleBar = showTitleBar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flags are applied after super.onCreate but before the layout is set. False lets the
        // content start under the status bar, so the layout needs its own top spacer.
        if (!showTitleBar) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // initView runs on the inflated layout, then initData, so data setup can use views bound
        // in initView.
        setContentView(intiLayout());
        initView();
        initData();
    }

    /**
     * explain: show the rationale in a dialog before the system request;
     * tipOnRefuse: show the rationale again as a toast when refused.
     */
    public void requestPermission(String[] permissions, int requestCode, boolean explain, boolean tipOnRefuse, String rationale) {
        // requestCode never reaches the platform. It only comes back through the two callbacks, so
        // a screen can tell its requests apart.
        PermissionManager.request(this, permissions, rationale, explain, new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                onPermissionsResult(requestCode);
            }

            @Override
            public void onDenied() {
                // The toast repeats the rationale text. onPermissionRefuse runs either way.
                if (tipOnRefuse) {
                    Toast.makeText(VBaseActivity.this, rationale, Toast.LENGTH_SHORT).show();
                }
                onPermissionRefuse(requestCode);
            }
        });
    }

    /** All permissions of the request are granted. */
    protected void onPermissionsResult(int requestCode) {
    }

    /** The request was refused. */
    public void onPermissionRefuse(int requestCode) {
    }
}
