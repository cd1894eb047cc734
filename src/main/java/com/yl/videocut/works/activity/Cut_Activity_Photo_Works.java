/*
 * Asks for the storage read permission in initData. The result handler, whatever its code,
 * collects gif, jpg, jpeg and png files under the app's video folder and its subfolders, sorts
 * them newest first, wraps each in a CheckedPhotoBean and binds a GridListAdapter. It shows the
 * no-data panel when nothing is found. The intent's "type" extra is handed to the adapter without
 * being read here.
 */
package com.yl.videocut.works.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.yl.videocut.R;
import com.yl.videocut.scanner.adapter.GridListAdapter;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.videocut.utils.CutFileUtil;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 作品-图片: the GIFs and pictures the tools saved in the app's folder, newest first, in a grid;
 * tapping one shows it full size.
 */
public class Cut_Activity_Photo_Works extends VBaseActivity {

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_photo_works;
    }

    @Override
    protected void initView() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        ((TextView) findViewById(R.id.tv_title)).setText("作品-图片");
        requestPermission(new String[]{LConstant.getStoreReadPermission()}, 1001,
                true, false, "为了扫描本地用户已保存的作品信息，我们需要您的文件存储权限");
    }

    @Override
    protected void onPermissionsResult(int requestCode) {
        // Kind 0 is the folder the tools write videos to, and pictures are looked up there, not in
        // the audio folder.
        List<String> paths = CutFileUtil.getFileName(new File(CutFileUtil.getAppNamePath(this, 0)).listFiles(),
                Arrays.asList("gif", "jpg", "jpeg", "png"), new ArrayList<>());
        // Comparing p2 with p1 puts later modification times first. A file removed meanwhile has
        // lastModified 0, so it sorts last.
        paths.sort((p1, p2) -> Long.compare(new File(p2).lastModified(), new File(p1).lastModified()));
        List<CheckedPhotoBean> beans = new ArrayList<>();
        for (String path : paths) {
            CheckedPhotoBean bean = new CheckedPhotoBean();
            bean.set_path(path);
            bean.set_name(new File(path).getName());
            beans.add(bean);
        }
        GridView grid = findViewById(R.id.main_grid);
        // The grid itself is passed in as well as the beans.
        grid.setAdapter(new GridListAdapter(this, beans, grid, getIntent().getStringExtra("type")));
        findViewById(R.id.ll_no_data).setVisibility(beans.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
