/*
 * Lists the plain files of one private folder and lets the user open, restore or delete each one;
 * each subclass supplies the folder name, the public destination folder and how a file opens.
 * initData builds the adapter and its listeners. load rereads the folder from disk on every
 * onResume and after every restore or delete, so the list follows what is on disk. load relies on
 * mAdapter and tvEmpty, which initData sets.
 */
package com.mj.videoclip.encrypt.fragment;

import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.mj.videoclip.utils.Toa;
import com.mj.videoclip.utils.WyFileUtil;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The files of one private folder (a sub-folder of the app's folder): a tap opens one, 还原 moves it
 * back to the public folder of its kind, 删除 deletes it.
 */
public abstract class Fragment_Encrypt_File extends VBaseFragment {

    private BaseQuickAdapter<File, BaseViewHolder> mAdapter;
    private TextView tvEmpty;

    /** The private sub-folder, e.g. "Video". */
    protected abstract String folder();

    /** The public folder (Environment.DIRECTORY_*) a restored file goes to. */
    protected abstract String publicFolder();

    protected abstract void open(File file);

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_encrypt_file;
    }

    @Override
    public void initData(View v) {
        tvEmpty = v.findViewById(R.id.tv_empty);
        mAdapter = new BaseQuickAdapter<File, BaseViewHolder>(R.layout.item_encrypt_file) {
            @Override
            protected void convert(BaseViewHolder helper, File item) {
                // The two child views are registered so their taps reach the item-child-click
                // listener below rather than the row's item-click listener.
                helper.setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_size, WyFileUtil.stringForLength(item, 1))
                        .addOnClickListener(R.id.tv_restore, R.id.tv_delete);
            }
        };
        RecyclerViewHelper.initRecyclerViewV(getActivity(), v.findViewById(R.id.recycler_view), mAdapter);
        // A tap on the rest of the row hands the file to the subclass's open.
        mAdapter.setOnItemClickListener((adapter, view, position) -> open(mAdapter.getItem(position)));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            File file = mAdapter.getItem(position);
            // One listener serves both child views; any id other than tv_restore is treated as
            // delete.
            boolean restore = view.getId() == R.id.tv_restore;
            new CustomCancelDialog(getActivity(), restore ? "确认还原到公共文件夹?" : "确认删除? 删除后无法恢复", () -> {
                try {
                    if (restore) {
                        // The file moves into the public directory for its kind, for example
                        // Environment.DIRECTORY_MOVIES for the video subclass, and the destination
                        // file is then broadcast.
                        File dest = WyFileUtil.moveData(getActivity(), file,
                                Environment.getExternalStoragePublicDirectory(publicFolder()), false, false);
                        WyFileUtil.sendBroadcastFile(getActivity(), dest);
                    } else if (!file.delete()) {
                        throw new Exception("delete failed");
                    }
                } catch (Exception e) {
                    Toa.to_msg(restore ? "还原失败" : "删除失败", getActivity());
                }
                // The list is reloaded after success and after failure alike, so it shows whatever
                // is actually left on disk.
                load();
            }).show();
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        // The isFile filter keeps only plain files and skips sub-folders; listFiles returns null
        // when the folder is missing or cannot be read.
        File[] files = new File(WyFileUtil.getAppNamePath(getActivity(), folder())).listFiles(File::isFile);
        // A null result becomes an empty list, which shows the empty text instead of failing; the
        // ArrayList copy can grow and shrink, unlike Arrays.asList.
        List<File> list = new ArrayList<>(Arrays.asList(files == null ? new File[0] : files));
        mAdapter.setNewData(list);
        tvEmpty.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
