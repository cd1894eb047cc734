package com.yl.vlibrary.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.yl.vlibrary.utils.PermissionManager;

/**
 * Base of the fragments: initData(Bundle) in onCreate, then initData(View) and
 * initData(View, Bundle) once the view of getLayoutResId() exists; the same permission flow as
 * VBaseActivity.
 */
public abstract class VBaseFragment extends Fragment {

    public abstract int getLayoutResId();

    public void initData(Bundle savedInstanceState) {
    }

    public void initData(View root) {
    }

    public void initData(View root, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so this overload must not touch views.
        initData(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both view overloads run, in this order, each time the view is created. That can happen
        // more than once for one fragment instance.
        initData(view);
        initData(view, savedInstanceState);
    }

    /** explain: show the rationale in a dialog before the system request. */
    public void requestPermission(String[] permissions, int requestCode, boolean explain, String rationale) {
        // When the fragment is detached, getActivity() is null. Null is not a ComponentActivity,
        // so the request is reported as refused. No refusal toast is shown here.
        PermissionManager.request(getActivity(), permissions, rationale, explain, new PermissionManager.PermissionCallBack() {
            @Override
            public void onGranted() {
                onPermissionsResult(requestCode);
            }

            @Override
            public void onDenied() {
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
