/*
 * Runs a photo editing screen that loads one picture, lets the user rotate it, crop it or preview
 * GPU filters on it, and saves the result through BitmapUtils. old_bitmap holds the committed
 * image: rotation replaces it directly, while the crop and filter panels work on candidates that
 * replace it only when the user confirms. Filter previews are rendered by the single shared
 * GPUImage from the snapshot old_bitmap_filter into new_bitmap_filter. initData relies on the
 * views bound in initView, and the click handlers rely on the bitmap, filter list and GPUImage
 * that initData sets up.
 */
package com.mj.videoclip.video.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.edmodo.cropper.CropImageView;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mj.videoclip.R;
import com.mj.videoclip.utils.BitmapUtils;
import com.mj.videoclip.utils.CustomLoadMoreView;
import com.mj.videoclip.utils.GPUFilter;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.mj.videoclip.video.adapter.FilterAdapter;
import com.mj.videoclip.video.bean.FilterBean;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

/**
 * Handles every click through one onClick and switches on the view id, so each button in the
 * layout must also be registered in initView.
 */
public class Activity_Photo2 extends VBaseActivity implements View.OnClickListener {

    ImageView ivBack;
    TextView tvTitle;
    ImageView ivPhoto;
    LinearLayout llClip;
    LinearLayout llFilter;
    LinearLayout llRotating;
    CropImageView mCropImageView;
    LinearLayout llFunction;
    TextView tvCancel;
    TextView tvSave;
    LinearLayout llTypeClip;
    TextView tvRight;
    RecyclerView recyclerView;
    RelativeLayout rlTypeFilter;
    ImageView ivFilterCancel;
    ImageView ivFilterOk;
    /**
     * Committed working image, replaced by rotate, crop save and filter confirm; stays null if
     * decoding fails, which the filter path checks for.
     */
    private Bitmap old_bitmap;
    private GPUImage gpuImage;
    private List<FilterBean> filterBeans;
    /**
     * Latest filter preview; set to old_bitmap when the filter panel opens and copied into
     * old_bitmap only on filter confirm.
     */
    private Bitmap new_bitmap_filter;
    /**
     * Copy of old_bitmap taken at every filter item click, so each filter starts from the
     * committed image rather than from the previous preview.
     */
    private Bitmap old_bitmap_filter;
    private GPUImageSaturationFilter gpuImageSaturationFilter;
    private Uri sourceUri;
    /**
     * filter_name, filter_path and filter_type are parallel arrays indexed by adapter position, 15
     * entries each; adding a filter means extending all three in the same order.
     */
    String[] filter_name = {
            "原图", "自然", "紫罗兰", "老照片",
            "炫彩", "青柠", "雾茶", "高级灰",
            "回忆", "镜片", "伽马", "灰",
            "水粉", "素描", "浮雕",};
    int[] filter_path = {R.mipmap.image_filter_original, R.mipmap.image_filter_nature, R.mipmap.image_filter_violet,
            R.mipmap.image_filter_old_photo, R.mipmap.image_filter_dazzling, R.mipmap.image_filter_lime,
            R.mipmap.image_filter_fog, R.mipmap.image_filter_senior_grey, R.mipmap.image_filter_recall,
            R.mipmap.image_filter_lens, R.mipmap.image_filter_gama, R.mipmap.image_filter_grey,
            R.mipmap.image_filter_soaked, R.mipmap.image_filter_sketch, R.mipmap.image_filter_relief};
    /**
     * Codes passed to GPUFilter.getGPUImageFilter; the casts in onItemClick assume code 7 yields a
     * brightness filter, 35 a levels filter, 10 a saturation filter, 9 a contrast filter and 34 a
     * Kuwahara filter, so changing a code without its case throws ClassCastException.
     */
    int[] filter_type = {42, 7, 35, 35, 35, 7, 7, 10, 10, 9, 11, 28, 34, 50, 24};


    @Override
    protected int intiLayout() {
        return R.layout.activity_photo_layout2;
    }

    @Override
    protected void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivPhoto = findViewById(R.id.iv_photo);
        llClip = findViewById(R.id.ll_clip);
        llClip.setOnClickListener(this);
        llFilter = findViewById(R.id.ll_filter);
        llFilter.setOnClickListener(this);
        llRotating = findViewById(R.id.ll_rotating);
        llRotating.setOnClickListener(this);
        mCropImageView = findViewById(R.id.CropImageView);
        llFunction = findViewById(R.id.ll_function);
        tvCancel = findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        tvSave = findViewById(R.id.tv_save);
        tvSave.setOnClickListener(this);
        llTypeClip = findViewById(R.id.ll_type_clip);
        tvRight = findViewById(R.id.tv_right);
        tvRight.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler_view);
        rlTypeFilter = findViewById(R.id.rl_type_filter);
        ivFilterCancel = findViewById(R.id.iv_filter_cancel);
        ivFilterCancel.setOnClickListener(this);
        ivFilterOk = findViewById(R.id.iv_filter_ok);
        ivFilterOk.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Every icon below is tinted from theme colors at runtime instead of using fixed drawable
        // colors.
        tvTitle.setText("编辑");
        tvRight.setText("保存");
        ImageView iv_rotating = findViewById(R.id.iv_rotating);
        ThemeUtils.RenderIcon(iv_rotating, getResources().getColor(R.color.ylContentIconColor));
        ImageView iv_filter = findViewById(R.id.iv_filter);
        ThemeUtils.RenderIcon(iv_filter, getResources().getColor(R.color.ylContentIconColor));
        ImageView iv_clip = findViewById(R.id.iv_clip);
        ThemeUtils.RenderIcon(iv_clip, getResources().getColor(R.color.ylContentIconColor));
        ImageView iv_filter_cancel = findViewById(R.id.iv_filter_cancel);
        ThemeUtils.RenderIcon(iv_filter_cancel, getResources().getColor(R.color.ylContentIconColor));
        ImageView iv_filter_ok = findViewById(R.id.iv_filter_ok);
        ThemeUtils.RenderIcon(iv_filter_ok, getResources().getColor(R.color.ylContentIconColor));
        ImageView iv_back = findViewById(R.id.iv_back);
        ThemeUtils.RenderIcon(iv_back, getResources().getColor(R.color.ylTitleBarTitleColor));
        // Any failure in this block is only printed, which leaves sourceUri, old_bitmap, the
        // filter list or the GPUImage unset for the rest of the screen.
        try {
            String type = getIntent().getStringExtra("type");
            // The "custom_selsct" type sends a plain file path string; every other caller sends a
            // serialized List of Photo.
            if (!TextUtils.isEmpty(type) && "custom_selsct".equals(type)) {
                String photos = getIntent().getStringExtra("photos");
                Glide.with(this).load(photos).into(ivPhoto);
                sourceUri = Uri.fromFile(new File(photos));
            } else {
                // All paths are turned into Uris but only the first is edited; an empty list
                // throws at uris[0] and is caught below, so nothing after it runs.
                List<Photo> resultPhotos = (List<Photo>) getIntent().getSerializableExtra("photos");
                Uri[] uris = new Uri[resultPhotos.size()];
                for (int i = 0; i < resultPhotos.size(); i++) {
                    uris[i] = Uri.fromFile(new File(resultPhotos.get(i).path));
                }
                sourceUri = uris[0];
                Glide.with(this).load(sourceUri).into(ivPhoto);
            }
            // Decodes a down-sampled copy sized to the screen, then widens it to screen width, so
            // the editor never holds the full-resolution original.
            old_bitmap = getBitmap(ImageSizeCompress(sourceUri));
            filterBeans = new ArrayList<>();
            for (int i = 0; i < filter_name.length; i++) {
                FilterBean filterBean = new FilterBean();
                filterBean.setFilter_name(filter_name[i]);
                filterBean.setFilter_path(filter_path[i]);
                filterBeans.add(filterBean);
            }
            initRecyclerView();
            initGPUImage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initGPUImage() {
        gpuImage = new GPUImage(Activity_Photo2.this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_clip) {
            // Hides the function bar and photo, and shows the crop bar and crop view loaded with
            // the committed image.
            llFunction.setVisibility(View.INVISIBLE);
            llTypeClip.setVisibility(View.VISIBLE);
            ivPhoto.setVisibility(View.INVISIBLE);
            mCropImageView.setVisibility(View.VISIBLE);
            mCropImageView.setImageBitmap(old_bitmap);
            mCropImageView.setFixedAspectRatio(false);
//            设置裁剪的比例  1_1  1_2等等比例
            mCropImageView.setAspectRatio(1, 1);
        } else if (id == R.id.ll_filter) {
            // Seeding the preview with old_bitmap means confirming or saving before any filter is
            // tapped keeps the current image unchanged.
            llFunction.setVisibility(View.INVISIBLE);
            llTypeClip.setVisibility(View.INVISIBLE);
            rlTypeFilter.setVisibility(View.VISIBLE);
            new_bitmap_filter = old_bitmap;
        } else if (id == R.id.tv_right) {
            // Saving happens only after the dialog's callback fires; a failure is reported by
            // toast and leaves all state untouched.
            new CustomCancelDialog(this, "del", "确认保存? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    try {
                        // While the filter panel is visible the uncommitted preview is saved;
                        // otherwise the committed image is, e.g. tap a filter and then save
                        // without confirming and the filtered version is written.
                        BitmapUtils.saveBitmap(rlTypeFilter.getVisibility() == View.VISIBLE ? new_bitmap_filter : old_bitmap,
                                Activity_Photo2.this, false);
                        Toast.makeText(Activity_Photo2.this, "保存成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_Photo2.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }).show();
        } else if (id == R.id.ll_rotating) {
            try {
                // Rotates 90 degrees about pivot (0,0) and replaces old_bitmap; only ivPhoto is
                // refreshed, and the crop view receives the new image the next time cropping
                // opens.
                old_bitmap = ImageUtils.rotate(old_bitmap, 90, 0, 0);
                Glide.with(this).load(old_bitmap).into(ivPhoto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_save) {
            try {
                // Commits the crop region of the bitmap that was loaded when cropping opened, then
                // returns to the function bar with the cropped result shown.
                old_bitmap = mCropImageView.getCroppedImage();
                llFunction.setVisibility(View.VISIBLE);
                llTypeClip.setVisibility(View.INVISIBLE);
                mCropImageView.setImageBitmap(old_bitmap);
                mCropImageView.setClipChildren(true);
                Glide.with(this).load(old_bitmap).into(ivPhoto);
                ivPhoto.setVisibility(View.VISIBLE);
                mCropImageView.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_cancel) {
            // Leaves the crop mode without touching old_bitmap, so any crop rectangle the user
            // drew is discarded.
            llFunction.setVisibility(View.VISIBLE);
            llTypeClip.setVisibility(View.INVISIBLE);
            mCropImageView.setImageBitmap(old_bitmap);
            mCropImageView.setClipChildren(true);
            Glide.with(this).load(old_bitmap).into(ivPhoto);
            mCropImageView.setVisibility(View.INVISIBLE);
            ivPhoto.setVisibility(View.VISIBLE);
        } else if (id == R.id.iv_filter_ok) {
            llFunction.setVisibility(View.VISIBLE);
            rlTypeFilter.setVisibility(View.INVISIBLE);
            // ivPhoto already shows this preview, so committing only needs the assignment and
            // panel switch.
            old_bitmap = new_bitmap_filter;
        } else if (id == R.id.iv_filter_cancel) {
            llFunction.setVisibility(View.VISIBLE);
            rlTypeFilter.setVisibility(View.INVISIBLE);
            // Redraws the committed image to drop the preview; new_bitmap_filter keeps the stale
            // preview until the panel is opened again and reseeds it.
            Glide.with(this).load(old_bitmap).into(ivPhoto);
        }
    }

    /**
     * 适应屏幕宽度
     */
    public Bitmap getBitmap(Bitmap bmp) {
        // 图片为空时原样返回
        try {
            // Probes for a null bitmap; the resulting exception makes the method return the same
            // null.
            bmp.getWidth();
        } catch (Exception e) {
            e.printStackTrace();
            return bmp;
        }

        // getDefaultDisplay().getWidth() gives the current display width in pixels, which sets the
        // target width.
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        // Only narrower images are scaled, and only upward: a 540-wide bitmap on a 1080-wide
        // screen gets scale 2.0 on both axes, while a 1500-wide one keeps scale 1.
        float scale = 1;
        if (bmp.getWidth() < screenWidth) {
            scale = (float) screenWidth / bmp.getWidth();
        }
        Matrix m = new Matrix();
        m.postScale(scale, scale);
        // Builds a new bitmap through the matrix with filtering on, so the aspect ratio is kept
        // and upscaled edges are smoothed.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        return bmp;
    }

    /**
     * 压缩图片大小，避免 OOM
     */
    private Bitmap ImageSizeCompress(Uri uri) {
        // Two streams are needed because the bounds-only pass consumes the first one.
        InputStream inM = null;
        InputStream inP = null;
        try {
            inM = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, only the size is read into options and no pixels are
            // allocated.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inM, null, options);
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The sample size is the larger ratio of image to screen per axis, rounded up: a
            // 4000x3000 image on a 1080x2340 screen gives ceil(3000/2340)=2 and ceil(4000/1080)=4,
            // so the image is decoded at 1/4, about 1000x750.
            int hRadio = (int) Math.ceil(options.outHeight / (float) dm.heightPixels);
            int wRadio = (int) Math.ceil(options.outWidth / (float) dm.widthPixels);
            int maxRadio = Math.max(hRadio, wRadio);
            // Images that already fit the screen keep the default sample size of 1; the decoder
            // may round larger values down to a power of two.
            if (maxRadio > 1) {
                options.inSampleSize = maxRadio;
            }
            options.inJustDecodeBounds = false;
            inP = getContentResolver().openInputStream(uri);
            // The second pass decodes real pixels with the computed sample size; the finally block
            // still closes both streams after this return.
            return BitmapFactory.decodeStream(inP, null, options);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inM != null)
                    inM.close();
                if (inP != null)
                    inP.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached only after an exception, so callers must handle a null bitmap.
        return null;
    }

    private void initRecyclerView() {
        // The filter list is fixed, so loadMoreEnd marks it complete and no further pages are
        // requested.
        FilterAdapter adapter = new FilterAdapter(R.layout.item_filter);
        adapter.setLoadMoreView(new CustomLoadMoreView());
        RecyclerViewHelper.initRecyclerViewH(Activity_Photo2.this, recyclerView, adapter);
        adapter.setNewData(filterBeans);
        adapter.loadMoreEnd();
        initOnClick(adapter);
    }


    private void initOnClick(FilterAdapter adapter) {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // These fields only hold the filter built by the latest click; every click builds a
            // fresh instance from GPUFilter.
            private GPUImageKuwaharaFilter filter_Kuwahara;
            private GPUImageLevelsFilter Levels_filter;
            private GPUImageContrastFilter Contrast_filter;
            private GPUImageBrightnessFilter gpuImageFilter;
            private Bitmap bitmapWithFilterApplied;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Refreshing the snapshot on each tap keeps filters from stacking, since setFilter
                // always reads old_bitmap_filter.
                old_bitmap_filter = old_bitmap;
                switch (position) {
                    case 0: //原图
                        // The original entry skips GPU rendering and simply resets the preview to
                        // the committed image.
                        new_bitmap_filter = old_bitmap;
                        Glide.with(Activity_Photo2.this).load(old_bitmap).into(ivPhoto);
                        break;
                    case 1: //自然
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter = (GPUImageBrightnessFilter) GPUFilter.
                                getGPUImageFilter(filter_type[position]);
                        gpuImageFilter.setBrightness(0.05f);
                        setFilter(gpuImageFilter);
                        break;
                    case 2: //紫罗兰
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        Levels_filter = (GPUImageLevelsFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        // GPUImageLevelsFilter arguments are min, mid, max, output min and output
                        // max for one channel; the other channels keep the filter's defaults.
                        Levels_filter.setRedMin(0.7f, 0.73f, 0.71f, 0.70f, 0.71f);
                        Levels_filter.setBlueMin(1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
                        setFilter(Levels_filter);
                        break;
                    case 3: //老照片
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        Levels_filter = (GPUImageLevelsFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        Levels_filter.setBlueMin(0.7f, 0.13f, 0.73f, 0.70f, 0.71f);
                        setFilter(Levels_filter);
                        break;
                    case 4: //炫彩
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        Levels_filter = (GPUImageLevelsFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        Levels_filter.setGreenMin(0.6f, 0.00f, 0.61f, 0.6f, 0.61f);
                        Levels_filter.setBlueMin(0.5f, 0.51f, 0.51f, 0.75f, 0.81f);
                        setFilter(Levels_filter);
                        break;
                    case 5: //青柠
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter = (GPUImageBrightnessFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter.setBrightness(0.2f);
                        setFilter(gpuImageFilter);
                        break;
                    case 6: //雾茶
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter = (GPUImageBrightnessFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter.setBrightness(0.1f);
                        setFilter(gpuImageFilter);
                        break;
                    case 7: //高级灰
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageSaturationFilter = (GPUImageSaturationFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageSaturationFilter.setSaturation(0.8f);
                        setFilter(gpuImageSaturationFilter);
                        break;
                    case 8: //回忆
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageSaturationFilter = (GPUImageSaturationFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageSaturationFilter.setSaturation(0.45f);
                        setFilter(gpuImageSaturationFilter);
                        break;
                    case 9: //镜片
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        Contrast_filter = (GPUImageContrastFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        Contrast_filter.setContrast(0.6f);
                        setFilter(Contrast_filter);
                        break;
                    case 12: //水粉
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        filter_Kuwahara = (GPUImageKuwaharaFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        filter_Kuwahara.setRadius(3);
                        setFilter(filter_Kuwahara);
                        break;
                    // Positions 10, 11, 13 and 14 use the filter exactly as GPUFilter builds it,
                    // with no extra parameters.
                    default:
                        setFilter(GPUFilter.
                                getGPUImageFilter(filter_type[position]));
                        break;
                }

            }

            private void setFilter(GPUImageFilter gpuImageFilter) {
                // A photo that could not be decoded leaves nothing to filter.
                if (old_bitmap_filter == null) {
                    return;
                }
                // The filter must be set before the image; getBitmapWithFilterApplied then renders
                // a new bitmap and leaves old_bitmap_filter untouched, so cancel can still fall
                // back to the committed image.
                gpuImage.setFilter(gpuImageFilter);
                gpuImage.setImage(old_bitmap_filter);
                bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
                // Shown at once, but it becomes old_bitmap only when the user confirms.
                new_bitmap_filter = bitmapWithFilterApplied;
                Glide.with(Activity_Photo2.this).load(new_bitmap_filter).into(ivPhoto);
            }
        });
    }
}
