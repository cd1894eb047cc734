/*
 * Lets the user pick images or videos from the device's media store for the editing mode named by
 * the "type" intent extra. Depending on the mode, it then starts an editing screen, returns the
 * picks as an activity result, or runs an ffmpeg job itself. initData sets up the mode through
 * initType and asks for storage permission, and once permission is granted onPermissionsResult
 * calls scanImage. scanImage reads the media store on a worker thread and posts SCAN_OK to a
 * main-thread handler, which builds the grid. Picks from the grid flow into bean_checked and the
 * horizontal strip, removals from the strip write back into checkedBeans and the shared
 * GridListAdapter.check_count_current counter, and onClick on the start button acts on the current
 * picks.
 */
package com.yl.videocut.scanner.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.permissions.XXPermissions;
import com.yl.videocut.R;
import com.yl.videocut.cut.CutRxFFmpegSubscriber;
import com.yl.videocut.cut.activity.Activity_Cut_Change;
import com.yl.videocut.cut.activity.Activity_Cut_Compress;
import com.yl.videocut.cut.activity.Activity_Cut_Pts;
import com.yl.videocut.cut.activity.Activity_Cut_Sizing;
import com.mj.videoclip.video.clipvideo.Wy_Activity_Clip_Time;
import com.yl.videocut.cut.activity.Activity_GainAudio;
import com.yl.videocut.cut.activity.Activity_GainVideo;
import com.yl.videocut.cut.activity.Activity_Photo2Video;
import com.yl.videocut.cut.activity.Activity_Video2Gif;
import com.yl.videocut.cut.activity.Activity_VideoAddWatermark;
import com.yl.videocut.cut.activity.Activity_VideoChangeBgAudio;
import com.yl.videocut.cut.activity.Activity_VideoRotation;
import com.yl.videocut.cut.activity.Activity_VideoUpend;
import com.yl.videocut.cut.util.FlotWindowUtils;
import com.yl.videocut.scanner.adapter.CheckedPhotoAdapter;
import com.yl.videocut.scanner.adapter.GridListAdapter;
import com.yl.videocut.scanner.bean.CheckedPhotoBean;
import com.yl.videocut.utils.CutFileUtil;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import io.microshow.rxffmpeg.RxFFmpegCommandList;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Cut_Activity_PhotoScan extends VBaseActivity {
    /**
     * The only message code the scan handler reacts to; the worker thread sends it once, after the
     * cursor walk ends.
     */
    private static final int SCAN_OK = 1;
    private GridListAdapter adapter;
    private ProgressDialog mProgressDialog;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvRight;
    GridView mainGrid;
    /**
     * path_list, name_list and s_duration_list are filled in step by the scan thread, so index i
     * of each describes the same file; they must be reversed together to stay aligned.
     */
    private List path_list;
    private List name_list;
    private List s_duration_list;
    RecyclerView rv_addlist;
    TextView tvStart;
    private String type;
    /**
     * bean_checked holds the current picks shown in the strip and stays null until a scan
     * completes, which onClick treats as no selection. checkedBeans holds every scanned item and
     * is the grid's data; picking toggles each bean's check flag.
     */
    private List<CheckedPhotoBean> bean_checked, checkedBeans;
    LinearLayout ll_no_data, llBottomRv;
    FrameLayout feed_container;
    /**
     * The media store collection to query, set by initType. It stays null when no type extra is
     * given. scanImage compares it by reference against the video collection constant.
     */
    private Uri mImageOrVideoUri;
    TextView tvChooseNum;
    /**
     * Pick limit handed to GridListAdapter. initType overrides it for most modes, so 9 remains
     * only for "PHOTO2PDF" and for an empty type.
     */
    private int checked_count = 9;//初始化默认选择照片的个数
    /**
     * Limit used by the "photo_joint" mode.
     */
    private int maxPhoto = 9;
    private int maxVideo = 1;

    @Override
    protected int intiLayout() {
        return R.layout.cut_activity_photo_scan;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this::onClick);
        tvTitle = findViewById(R.id.tv_title);
        tvRight = findViewById(R.id.tv_right);
        mainGrid = findViewById(R.id.main_grid);
        ll_no_data = findViewById(R.id.ll_no_data);
        rv_addlist = findViewById(R.id.rv_addlist);

        llBottomRv = findViewById(R.id.ll_bottom_rv);
        tvStart = findViewById(R.id.tv_start);
        tvStart.setOnClickListener(this::onClick);
        feed_container = findViewById(R.id.feed_container);
        tvChooseNum = findViewById(R.id.tv_choose_num);
        ll_no_data.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        // Must run before the permission flow, because the scan reads mImageOrVideoUri and
        // checked_count that initType sets.
        initType();
        findViewById(R.id.tv_permission).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermisss();
            }
        });


        // Even when permission is already granted, the code still goes through requestPermisss,
        // because in this file the scan is started only from onPermissionsResult.
        if (XXPermissions.isGranted(this, LConstant.getStoreWritePermission())) {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            requestPermisss();
        } else {
            // On the first entry the prompt is raised at once by clicking the permission button in
            // code. Otherwise the panel is shown so the user can start the request.
            if (LConstant.isFirstEnter) {
                findViewById(R.id.tv_permission).callOnClick();

                findViewById(R.id.ll_permission).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);

            }
        }
    }

    private void requestPermisss() {
        // Asks the base activity for the storage write permission with request code 1001 and a
        // rationale text. The outcome arrives in onPermissionsResult or onPermissionRefuse.
        requestPermission(new String[]{LConstant.getStoreWritePermission()}, 1001, true, false,
                "为了读取您的本地媒体文件用于剪辑，我们需要您的本地文件存储权限");
    }

    /**
     * Sets the collection, pick limit and labels for the mode. With an empty type it returns after
     * setting the default title, leaving the URI null and the limit at 9.
     */
    private void initType() {
        tvTitle.setText("选择图片");
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Each case below overwrites this title, so the raw type string never stays on screen when
        // a type is given.
        tvTitle.setText(type);
        switch (type) {
            case "cut_change":
            case "video_rotation":
            case "addWatermark":
                // Single-video modes share one branch: the video collection and a limit of 1.
                checked_count = 1;
                tvTitle.setText("选择视频");
                mImageOrVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                llBottomRv.setVisibility(View.VISIBLE);
                tvChooseNum.setText("选择" + checked_count + "个视频");
                tvStart.setText("确认选择");
                break;
            case "photo2video":
            case "choose_photo_watermark":
                checked_count = 1;
                tvTitle.setText("选择图片");
                mImageOrVideoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                llBottomRv.setVisibility(View.VISIBLE);
                tvChooseNum.setText("选择" + checked_count + "个图片");
                tvStart.setText("确认选择");
                break;

            // This mode keeps the default limit of 9 and leaves the count label and the start text
            // unchanged.
            case "PHOTO2PDF":
                tvTitle.setText("选择照片");
                mImageOrVideoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                llBottomRv.setVisibility(View.VISIBLE);
                break;
            case "cover_audio_photo":
                checked_count = 1;
                tvTitle.setText("选择封面");
                mImageOrVideoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                llBottomRv.setVisibility(View.VISIBLE);
                tvChooseNum.setText("选择" + checked_count + "个图片");
                break;
            case "photo_joint":
                tvTitle.setText("选择照片");
                mImageOrVideoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                llBottomRv.setVisibility(View.VISIBLE);
                tvStart.setText("开始拼接");
                // Joining photos allows up to maxPhoto picks; the label shows the 2-to-9 range.
                // This file does not enforce the lower bound, because onClick has no "photo_joint"
                // case.
                checked_count = maxPhoto;
                tvChooseNum.setText("选择2~" + checked_count + "张照片");

                break;
            case "addvideo":
                // Joining videos needs exactly two picks, which onClick checks before building the
                // ffmpeg command.
                checked_count = 2;
                tvTitle.setText("选择视频");
                mImageOrVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                llBottomRv.setVisibility(View.VISIBLE);
                tvChooseNum.setText("选择" + checked_count + "个视频");
                break;
            case "sizing":
            case "cut_zip":
            case "2GIF":
            case "cut_time":
            case "video_pts":
            case "video_mirror":
            case "upend_audio":
            case "gain_audio":
            case "gain_video":
            case "bg_audio":
                checked_count = 1;
                tvTitle.setText("选择视频");
                mImageOrVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                llBottomRv.setVisibility(View.VISIBLE);
                tvChooseNum.setText("选择" + checked_count + "个视频");
                break;
            default:
                // An unknown type behaves like the single-video modes, but onClick has no case for
                // it, so the start button only passes the empty-selection check.
                tvTitle.setText("选择视频");
                checked_count = 1;
                mImageOrVideoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                llBottomRv.setVisibility(View.VISIBLE);
                tvChooseNum.setText("选择" + checked_count + "个视频");
                break;


        }

    }

    /**
     * Runs after every grid pick or unpick. It re-sorts bean_checked and builds a fresh strip
     * adapter each time, replacing the previous one.
     */
    private void initRv() {
        // Sorts by get_date descending, so the newest file comes first. For dates 200 and 100, the
        // difference is 100 and greater than 0, so the 200 item is placed first. The comparator
        // never returns 0, and get_date must parse as a long or the sort throws.
        Collections.sort(bean_checked, new Comparator<CheckedPhotoBean>() {
            @Override
            public int compare(CheckedPhotoBean lhs, CheckedPhotoBean rhs) {
                //按照时间排列
                return (int) (Long.parseLong(lhs.get_date()) - Long.parseLong(rhs.get_date())) > 0 ? -1 : 1;
            }
        });

        CheckedPhotoAdapter mAdapter = new CheckedPhotoAdapter(R.layout.item_photo_scan_choose);
        RecyclerViewHelper.initRecyclerViewH(this, rv_addlist, mAdapter);

        mAdapter.setNewData(bean_checked);
        mAdapter.loadMoreEnd();
        // Handles the close icon on a strip item. It runs only while the shared pick counter is
        // above zero, so the counter cannot go negative here.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_close && GridListAdapter.check_count_current > 0) {
                    try {
                        CheckedPhotoBean mCheckedPhotoBeanopt = ((CheckedPhotoAdapter) adapter).getData().get(position); //当前项目的内容
                        // Finds the same bean in the full grid list. If it is absent, indexOf
                        // gives -1 and set throws. The catch then leaves the strip, grid and
                        // counter unchanged.
                        int checkedPosition = checkedBeans.indexOf(mCheckedPhotoBeanopt);
                        CheckedPhotoBean checkedPhotoBean = ((CheckedPhotoAdapter) adapter).getData().get(position); //将当前的选项内容修改

                        // Clearing the flag on the shared bean is what unticks the item in the
                        // grid once the grid adapter is notified.
                        checkedPhotoBean.set_check(false); //选中变为不选中

                        checkedBeans.set(checkedPosition, checkedPhotoBean);//修改主集合中的内容 使之与选择内容一致
                        Cut_Activity_PhotoScan.this.adapter.notifyDataSetChanged();
                        mAdapter.remove(position);
                        mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                        // The counter is decremented last, so it moves only when every earlier
                        // step succeeded and stays in step with the grid.
                        GridListAdapter.check_count_current--;//选择数量减少
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Resets the shared counter and all lists before scanning, so a second call starts from an
     * empty selection. The full-screen ad is initialised first.
     */
    public void scanImage(final Context mContext) {
        //先初始化一个全屏广告
        new Ad_Screen_Utils().init(this);
        GridListAdapter.check_count_current = 0;
        checkedBeans = new ArrayList<>();
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");
        path_list = new ArrayList<>();
        name_list = new ArrayList<>();
        s_duration_list = new ArrayList<>();


        // The no-argument Handler binds to the calling thread's looper. scanImage therefore has to
        // be called on the main thread for handleMessage to touch views; onPermissionsResult is
        // where it is called here.
        final Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == SCAN_OK) {
                    if (path_list != null && path_list.size() > 0) {
                        ll_no_data.setVisibility(View.GONE);
                        // The query sorts by modification date ascending, so reversing all four
                        // lists together shows the newest first. For files modified at times 10,
                        // 20 and 30, the grid shows 30, 20, 10.
                        Collections.reverse(path_list);
                        Collections.reverse(name_list);
                        Collections.reverse(s_duration_list);
                        Collections.reverse(checkedBeans);
                        // A fresh pick list per scan; the grid listener and initRv both work on
                        // this instance.
                        bean_checked = new ArrayList<>();
                        adapter = new GridListAdapter(Cut_Activity_PhotoScan.this, checkedBeans, mainGrid, checked_count, new GridListAdapter.NotifyListener() {
                            @Override
                            public void notify(boolean isAdd, int index, CheckedPhotoBean checkedPhotoBean) {
                                // An add event with index 0 appends the bean, and an add event
                                // with any other index removes it. Events with isAdd false change
                                // nothing, but the strip is still rebuilt.
                                if (isAdd) {
                                    if (index == 0) {
                                        bean_checked.add(checkedPhotoBean);
                                    } else {
                                        bean_checked.remove(checkedPhotoBean);
                                    }
                                }

                                initRv();
                            }
                        });
                        // Reference comparison works because initType assigns this exact constant.
                        // Only video modes hand the duration list to the grid.
                        if (mImageOrVideoUri == MediaStore.Video.Media.EXTERNAL_CONTENT_URI) {
                            adapter.setVideo(true, s_duration_list);
                        }

                        mainGrid.setAdapter(adapter);

                    } else {
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                    if (mProgressDialog != null) {
                        mProgressDialog.dismiss();
                    }
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    ContentResolver mContentResolver = mContext.getContentResolver();
                    // A null projection returns all columns. The Images and Video column constants
                    // used below resolve to the same shared media column names, so they work for
                    // either collection.
                    Cursor mCursor = mContentResolver.query(mImageOrVideoUri, null, null, null, MediaStore.Images.Media.DATE_MODIFIED);
                    if (mCursor == null) {
                        return;
                    }
                    while (mCursor.moveToNext()) {
                        String path = mCursor.getString(mCursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                        String name = mCursor.getString(mCursor
                                .getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME));
                        // Defaults to "0" for rows without a duration. If the column is absent,
                        // getColumnIndexOrThrow throws and the default is kept.
                        String s_size = "0";
                        try {
                            s_size = mCursor.getString(mCursor
                                    .getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (path == null) {
                            continue;
                        }
                        // Keeps only rows whose path is an existing regular file. A null path
                        // skips the row before any File is built.
                        if (new File(path).exists() && new File(path).isFile()) {
                            String keyPath = new File(path).getParentFile().getName();

                            path_list.add(path);
                            name_list.add(name);
                            s_duration_list.add(s_size);

                            CheckedPhotoBean bean = new CheckedPhotoBean();
                            bean.set_name(name);
                            bean.set_path(path);
                            bean.set_check(false);
                            checkedBeans.add(bean);
                        }

                    }

                    // Sent only after the loop ends, so the handler reads lists that the worker
                    // thread has finished filling.
                    mHandler.sendEmptyMessage(SCAN_OK);
                    mCursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * The start button needs at least one pick. It then acts on the mode: it either starts an
     * editor, returns RESULT_OK with the picks, or runs ffmpeg here. Modes without a case do
     * nothing.
     */
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_start) {
            if (bean_checked == null || bean_checked.size() == 0) {
                Toast.makeText(this, "请先选择视频", Toast.LENGTH_SHORT).show();
                return;
            }
            switch (type) {
                case "2GIF":
                    Intent intent = new Intent(this, Activity_Video2Gif.class);
                    intent.putExtra("type", "2gif");
                    // The whole pick list travels as a Serializable extra under "bean". This cast
                    // holds because bean_checked is an ArrayList.
                    intent.putExtra("bean", (Serializable) bean_checked);
                    startActivity(intent);
                    finish();
                    break;
                case "addWatermark":
                    Intent mIntent = new Intent(this, Activity_VideoAddWatermark.class);
                    mIntent.putExtra("type", "addWatermark");
                    mIntent.putExtra("bean", (Serializable) bean_checked);
                    startActivity(mIntent);
                    finish();
                    break;
                case "gain_audio":
                    Intent gainAudioIntent = new Intent(this, Activity_GainAudio.class);
                    gainAudioIntent.putExtra("bean", (Serializable) bean_checked);
                    startActivity(gainAudioIntent);
                    finish();
                    break;
                case "cover_audio_photo":
                    // Picker modes for other screens return the picks to the caller instead of
                    // starting a new screen.
                    Intent coverResult = new Intent();
                    coverResult.putExtra("bean", (Serializable) bean_checked);
                    setResult(RESULT_OK, coverResult);
                    finish();
                    break;
                case "photo2video":
                    if (bean_checked.size() == 1) {
                        Intent photo2VideoIntent = new Intent(this, Activity_Photo2Video.class);
                        photo2VideoIntent.putExtra("type", "photo2video");
                        photo2VideoIntent.putExtra("bean", (Serializable) bean_checked);
                        startActivity(photo2VideoIntent);
                        finish();
                    } else {
                        Toast.makeText(this, "请先选择2个图片", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "addvideo":
                    // Exactly two videos must be picked before the join runs.
                    if (bean_checked.size() == 2) {

                        if (bean_checked != null && bean_checked.get(0) != null) {
                            addvideo();
                        }
                    } else {
                        Toast.makeText(this, "请先选择2个视频", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case "upend_audio":
                    Intent upendIntent = new Intent(this, Activity_VideoUpend.class);
                    upendIntent.putExtra("type", "upend_audio");
                    upendIntent.putExtra("bean", (Serializable) bean_checked);
                    startActivity(upendIntent);
                    finish();
                    break;
                case "video_mirror":
                    videoMirror();
                    break;
                case "gain_video":
                    Intent gainVideoIntent = new Intent(this, Activity_GainVideo.class);
                    gainVideoIntent.putExtra("bean", (Serializable) bean_checked);
                    startActivity(gainVideoIntent);
                    finish();
                    break;
                case "bg_audio":
                    Intent bgAudioIntent = new Intent(this, Activity_VideoChangeBgAudio.class);
                    bgAudioIntent.putExtra("type", "bg_audio");
                    bgAudioIntent.putExtra("bean", (Serializable) bean_checked);
                    startActivity(bgAudioIntent);
                    finish();
                    break;
                case "choose_photo_watermark":
                    Intent watermarkResult = new Intent();
                    watermarkResult.putExtra("type", "choose_photo_watermark");
                    watermarkResult.putExtra("bean", (Serializable) bean_checked);
                    setResult(RESULT_OK, watermarkResult);
                    finish();
                    break;
                case "video_rotation":
                    Intent rotationIntent = new Intent(this, Activity_VideoRotation.class);
                    rotationIntent.putExtra("type", "video_rotation");
                    rotationIntent.putExtra("bean", (Serializable) bean_checked);
                    startActivity(rotationIntent);
                    finish();
                    break;
                case "sizing":
                    Intent sizingIntent = new Intent(this, Activity_Cut_Sizing.class);
                    // These editors receive only the first pick's path string under "bean", not
                    // the list.
                    sizingIntent.putExtra("bean", (Serializable) bean_checked.get(0).get_path());
                    startActivity(sizingIntent);
                    finish();
                    break;
                case "cut_time":
                    Intent cutTimeIntent = new Intent(this, Wy_Activity_Clip_Time.class);
                    // The clip-time screen takes the path under the "photos" key.
                    cutTimeIntent.putExtra("photos", bean_checked.get(0).get_path());
                    startActivity(cutTimeIntent);
                    finish();
                    break;
                case "cut_zip":
                    Intent compressIntent = new Intent(this, Activity_Cut_Compress.class);
                    compressIntent.putExtra("bean", (Serializable) bean_checked.get(0).get_path());
                    startActivity(compressIntent);
                    finish();
                    break;
                case "cut_change":
                    Intent changeIntent = new Intent(this, Activity_Cut_Change.class);
                    changeIntent.putExtra("bean", (Serializable) bean_checked.get(0).get_path());
                    startActivity(changeIntent);
                    finish();
                    break;
                case "video_pts":
                    Intent ptsIntent = new Intent(this, Activity_Cut_Pts.class);
                    ptsIntent.putExtra("bean", (Serializable) bean_checked.get(0).get_path());
                    startActivity(ptsIntent);
                    finish();
                    break;
            }
        }
    }

    //视频镜像
    private void videoMirror() {
        mirror();
    }

    private void mirror() {
        // The output goes to the app's media folder and is named by the current time in
        // milliseconds, so successive runs do not overwrite each other.
        String newPath = CutFileUtil.getAppNamePath(this, 0) + "/" + System.currentTimeMillis() + ".mp4"; // 输出文件路径
        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        cmdlist.clearCommands();
        cmdlist.append("ffmpeg");
        cmdlist.append("-i");
        // Only the first pick is mirrored; hflip flips each frame left to right.
        cmdlist.append(bean_checked.get(0).get_path());
        cmdlist.append("-vf");
        cmdlist.append("hflip");
        cmdlist.append(newPath);

        // The progress window runs the command; the subscriber is given the mode tag and the
        // output path.
        FlotWindowUtils.openProgress(cmdlist.build(), new CutRxFFmpegSubscriber(this, "video_mirror", newPath));
    }

    /**
     * Joins the picked videos into one file. All inputs are scaled to the first video's upright
     * size and then concatenated. Audio is kept only if every input has an audio track.
     */
    private void addvideo() {
        // The strip (bean_checked) lists the newest choice first: join in the order chosen.
        List<CheckedPhotoBean> bean_checked = new ArrayList<>(this.bean_checked);
        Collections.reverse(bean_checked);
        String newPath = CutFileUtil.getAppNamePath(this, 0) + "/" + System.currentTimeMillis() + ".mp4"; // 输出文件路径
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(bean_checked.get(0).get_path());
        // The first chosen video sets the size every input is scaled to.
        int weight = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        // A 90 or 270 degree rotation swaps the stored size, as ffmpeg turns the frames upright.
        String rotation = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if ("90".equals(rotation) || "270".equals(rotation)) {
            weight = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            height = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        }
        try {
            media.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean isHaveNoVoiceVideoS = false;
        // Stops at the first input without an audio track and drops audio for the whole output. If
        // any input cannot be opened, the method returns without running ffmpeg.
        for (CheckedPhotoBean bean : bean_checked) {
            MediaExtractor mediaExtractor = new MediaExtractor();
            try {
                mediaExtractor.setDataSource(bean.get_path());
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            int audioTrackIndex = CutFileUtil.selectAudioTrack(mediaExtractor);
            if (audioTrackIndex == -1) {
                isHaveNoVoiceVideoS = true;
                mediaExtractor.release();
                break;
            } else {

                mediaExtractor.release();

            }
        }

        RxFFmpegCommandList cmdlist = new RxFFmpegCommandList();
        // Input order fixes the stream numbers: the first -i is input 0, and the filter labels
        // below refer to these numbers.
        for (CheckedPhotoBean checkedPhotoBean : bean_checked) {
            cmdlist.append("-i");
            cmdlist.append(checkedPhotoBean.get_path());


        }
        // [0:v]scale=1920x1080,setdar=1920/1080[outv0];[1:v]scale=1920x1080,setdar=1920/1080[outv1];[2:v]scale=1920x1080,setdar=1920/1080[outv2];[outv0][outv1][outv2]concat=n=3:v=1:a=0[outv]
        cmdlist.append("-filter_complex");

        // For two 1280x720 inputs with audio, the result is
        // "[0:v]scale=1280:720,setdar=1280/720[outv0];[1:v]scale=1280:720,setdar=1280/720[outv1];[outv0][outv1]concat=n=2:v=1:a=0[outv];[0:a][1:a]concat=n=2:v=0:a=1[outa]".
        StringBuilder stringBuilder = new StringBuilder();
        {
            StringBuilder scale1 = new StringBuilder();
            for (int i = 0; i < bean_checked.size(); i++) {
                {
                    // setdar sets the display aspect ratio to the same width/height ratio, so
                    // every segment matches before concat, which needs equal frame sizes.
                    scale1.append("[").append(i).append(":v]")
                            .append("scale=").append(weight)
                            .append(":").append(height)
                            .append(",setdar=").append(weight + "/" + height)
                            .append("[outv").append(i).append("]")
                            .append(";");
                }

            }
            stringBuilder.append(scale1.toString());
        }

        {
            StringBuilder concat = new StringBuilder();
            for (int i = 0; i < bean_checked.size(); i++) {
                //[outv0][outv1][outv2]concat=n=3:v=1:a=0[outv]
                concat.append("[outv").append(i).append("]");
            }
            concat.append("concat=n=").append(bean_checked.size()).append(":v=1:a=0[outv]");
            stringBuilder.append(concat.toString());
        }
        //[0:a][1:a][2:a]concat=n=3:v=0:a=1[outa]

        if (!isHaveNoVoiceVideoS) {
            StringBuilder concat1 = new StringBuilder();
            // The semicolon separates the audio chain from the video concat only when the audio
            // chain is added.
            stringBuilder.append(";"); //分割concat
            for (int i = 0; i < bean_checked.size(); i++) {
                concat1.append("[").append(i).append(":a]");
            }
            concat1.append("concat=n=").append(bean_checked.size()).append(":v=0:a=1[outa]");
            stringBuilder.append(concat1);
        }
        if (!"".equals(stringBuilder.toString()))
            cmdlist.append(stringBuilder.toString());

        // Only the labelled filter outputs go into the file. [outa] is mapped only when the audio
        // concat was built; otherwise the label would not exist.
        cmdlist.append("-map").append("[outv]");
        if (!isHaveNoVoiceVideoS) {
            cmdlist.append("-map").append("[outa]");
        }
        // The superfast preset trades compression for encoding speed.
        cmdlist.append("-preset").append("superfast");
        cmdlist.append(newPath);

        FlotWindowUtils.openProgress(cmdlist.build(), new CutRxFFmpegSubscriber(this, "addvideo", newPath));

    }


    /**
     * Returns true when every pick has the same stored width and height as the first one. A
     * mismatch, or any failure while reading metadata, returns false. A single pick returns true.
     */
    private boolean regexVideoType() {
        //分别判断率和宽高是否相同
        //先分别获取果一个视频的宽高率 和比较的视频宽高率
        try {
            MediaMetadataRetriever media = new MediaMetadataRetriever();
            media.setDataSource(bean_checked.get(0).get_path());
            int imageWidth_old = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            int imageHeight_old = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            for (int i = 0; i < bean_checked.size(); i++) {
                MediaMetadataRetriever media1;
                // Index 0 is skipped because it is the reference read above.
                if (i > 0) {
                    media1 = new MediaMetadataRetriever();
                    media1.setDataSource(bean_checked.get(i).get_path());
                    int imageWeidth_new = Integer.parseInt(media1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                    int imageHeight_new = Integer.parseInt(media1.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                    if (imageWidth_old == imageWeidth_new && imageHeight_old == imageHeight_new) {
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    @Override
    protected void onPermissionsResult(int requestCode) {
        if (XXPermissions.isGranted(this, LConstant.getStoreReadPermission())) {
            findViewById(R.id.ll_permission).setVisibility(View.GONE);
            scanImage(this);
        } else {
            findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPermissionRefuse(int requestCode) {
        super.onPermissionRefuse(requestCode);
        findViewById(R.id.ll_permission).setVisibility(View.VISIBLE);
    }
}
