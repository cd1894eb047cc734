/*
 * An Android screen that loads one photo, fits it to the display, and lets the user crop it,
 * rotate it by quarter turns, or preview GPU filters before saving it. old_bitmap is the committed
 * working image: confirming a crop, rotating, or confirming a filter replaces it, while the cancel
 * buttons redisplay it unchanged. Filter previews always start from old_bitmap, so picking filters
 * one after another does not stack them. The preview stays in new_bitmap_filter until the confirm
 * button copies it back. The visibility of the function bar, the crop panel and the filter panel
 * is the mode state the click handlers share, and it decides which bitmap the save dialog writes.
 */
package com.mj.videoclip.video.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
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

public class Activity_Photo extends VBaseActivity implements View.OnClickListener {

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
    private Uri sourceUri;
    /**
     * Committed image that the crop, rotate, filter and save steps all read from. It is null if
     * the photo could not be decoded.
     */
    private Bitmap old_bitmap;
    private GPUImage gpuImage;
    private GPUImageSaturationFilter gpuImageSaturationFilter;
    /**
     * old_bitmap_filter is the source copy for the current filter tap. new_bitmap_filter is the
     * latest preview, and it is saved only while the filter panel is open.
     */
    private Bitmap old_bitmap_filter,new_bitmap_filter;
    private List<FilterBean> filterBeans;
    /**
     * filter_name, filter_path and filter_type are parallel arrays of 15 entries each, indexed by
     * adapter position. Reordering one without the others breaks the casts in the item click
     * switch.
     */
    String[] filter_name = {
            "原图","自然","紫罗兰","老照片","炫彩",
            "青柠","雾茶","高级灰","回忆","镜片",
            "伽马","灰","水粉","素描","浮雕",
    };

    int[] filter_path = {
            R.mipmap.image_filter_original,R.mipmap.image_filter_nature,
            R.mipmap.image_filter_violet,R.mipmap.image_filter_old_photo,
            R.mipmap.image_filter_dazzling,R.mipmap.image_filter_lime,
            R.mipmap.image_filter_fog,R.mipmap.image_filter_senior_grey,
            R.mipmap.image_filter_recall,R.mipmap.image_filter_lens,
            R.mipmap.image_filter_gama,R.mipmap.image_filter_grey,
            R.mipmap.image_filter_soaked,R.mipmap.image_filter_sketch,
            R.mipmap.image_filter_relief,
    };

    /**
     * Position 0 never reads its entry, because case 0 returns the unfiltered image. Positions 1,
     * 5 and 6 must yield a brightness filter, 2 to 4 a levels filter, and 7 and 8 a saturation
     * filter, or the casts below throw ClassCastException.
     */
    int[] filter_type = {
            42,7,35,35,35,7,7,10,10,9,
            11,28,34,50,24
    };

    @Override
    protected int intiLayout() {
        return R.layout.activity_photo_layout;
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
        tvTitle.setText("编辑");
        tvRight.setText("保存");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        ThemeUtils.RenderIcon(ivFilterCancel, getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon(ivFilterOk, getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon(findViewById(R.id.iv_clip), getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon(findViewById(R.id.iv_filter), getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon(findViewById(R.id.iv_rotating), getResources().getColor(R.color.ylContentIconColor));
        try {
            String type = getIntent().getStringExtra("type");
            // A "custom_selsct" launch passes a single file path string. Any other launch passes a
            // serialized list of Photo entries.
            if (!TextUtils.isEmpty(type) && "custom_selsct".equals(type)) {
                String photos = getIntent().getStringExtra("photos");
                Glide.with(this).load(photos).into(ivPhoto);
                sourceUri = Uri.fromFile(new File(photos));
            } else {
                // Only the first photo is edited. An empty list throws at uris[0], and the catch
                // below ends setup early.
                List<Photo> list = (List<Photo>) getIntent().getSerializableExtra("photos");
                Uri[] uris = new Uri[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    uris[i] = Uri.fromFile(new File(list.get(i).path));

                }
                sourceUri = uris[0];
                Glide.with(this).load(sourceUri).into(ivPhoto);
            }
            // Decodes a sampled bitmap no larger than the screen, then scales it up to screen
            // width if it is narrower, so editing works on a display-sized image.
            old_bitmap = getBitmap(ImageSizeCompress(sourceUri));
            filterBeans = new ArrayList<>();
            // Filter items are built in array order, which keeps adapter positions aligned with
            // filter_type.
            for (int i = 0; i < filter_name.length; i++) {
                FilterBean filterBean = new FilterBean();
                filterBean.setFilter_name(filter_name[i]);
                filterBean.setFilter_path(filter_path[i]);
                filterBeans.add(filterBean);
            }
            initRecyclerView();
            // Created here but first used only when a filter item is tapped.
            initGPUImage();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private  void initGPUImage(){
        gpuImage = new GPUImage(this);
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_clip) {  //点击了切图
            llFunction.setVisibility(View.INVISIBLE);
            llTypeClip.setVisibility(View.VISIBLE);
            ivPhoto.setVisibility(View.INVISIBLE);
            mCropImageView.setVisibility(View.VISIBLE);
            // The crop view is given the committed bitmap, so a rotation or confirmed filter
            // carries into the crop.
            mCropImageView.setImageBitmap(old_bitmap);
            mCropImageView.setFixedAspectRatio(false);
            mCropImageView.setAspectRatio(1, 1);
        } else if (id == R.id.ll_filter) { //点击选择滤镜
            llFunction.setVisibility(View.INVISIBLE);
            llTypeClip.setVisibility(View.INVISIBLE);
            rlTypeFilter.setVisibility(View.VISIBLE);
            // Reset so that saving with the filter panel open and no filter picked writes the
            // current image instead of a stale preview.
            new_bitmap_filter=old_bitmap;

        } else if (id == R.id.tv_right) {  //点击了保存
            // The write happens only after the user confirms the dialog. A failure shows the
            // failure toast instead of the success toast.
            new CustomCancelDialog(this, "确认保存? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    try {
                        // An open filter panel means the preview is not yet confirmed, so the
                        // preview is saved rather than the committed image.
                        if (rlTypeFilter.getVisibility() ==View.VISIBLE) {
                            BitmapUtils.saveBitmap(new_bitmap_filter, Activity_Photo.this, false);
                        }else {
                            BitmapUtils.saveBitmap(old_bitmap, Activity_Photo.this, false);
                        }
                        Toast.makeText(Activity_Photo.this, "保存成功", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Activity_Photo.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }).show();

        } else if (id == R.id.ll_rotating) {  //旋转
            try {
                // Each tap adds a 90 degree turn to the committed image, so four taps restore the
                // original orientation.
                old_bitmap = ImageUtils.rotate(old_bitmap, 90, 0, 0);
                Glide.with(this).load(old_bitmap).into(ivPhoto);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.tv_save) {  //切图完成
            try {
                // Crops the bitmap set when crop mode opened and makes the result the new
                // committed image. An exception leaves the crop panel open.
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
            llFunction.setVisibility(View.VISIBLE);
            llTypeClip.setVisibility(View.INVISIBLE);
            // Cancel leaves old_bitmap untouched and just restores the normal view.
            mCropImageView.setImageBitmap(old_bitmap);
            mCropImageView.setClipChildren(true);
            Glide.with(this).load(old_bitmap).into(ivPhoto);
            mCropImageView.setVisibility(View.INVISIBLE);
            ivPhoto.setVisibility(View.VISIBLE);
        }else if (id == R.id.iv_filter_ok) {
            llFunction.setVisibility(View.VISIBLE);
            rlTypeFilter.setVisibility(View.INVISIBLE);
            // Commits the preview, so later crops, rotations and filters start from the filtered
            // image.
            old_bitmap=new_bitmap_filter;
        }else if (id == R.id.iv_filter_cancel) {
            llFunction.setVisibility(View.VISIBLE);
            rlTypeFilter.setVisibility(View.INVISIBLE);
            // Only the display is reset. new_bitmap_filter keeps the old preview, but it is reset
            // again the next time the panel opens.
            Glide.with(this).load(old_bitmap).into(ivPhoto);
        }
    }

    /**
     * 使图片的大小尽量的和手机的大小一致
     */
    public Bitmap getBitmap(Bitmap bitmap) {
        float p = 1;
        try {
            //图片为空时原样返回
            bitmap.getWidth();

        } catch (Exception e) {
            e.printStackTrace();
            return bitmap;
        }
        WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        int width = d.getWidth();
        //缩放比例,计算出这个比例后，左右上下都等比例缩放，避免拉伸变形
        if (bitmap.getWidth() < width) {
            p = width / (float) bitmap.getWidth();
        }
        //按比例缩放预览
        Matrix m = new Matrix();
        m.postScale(p, p);
        // Passing true requests bilinear filtering, which smooths the enlarged pixels.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
        return bitmap;
    }


    /**
     * Two-pass decode. The first pass reads only the image size, and the second decodes with a
     * sample size that keeps both sides near the screen size. Returns null if either stream cannot
     * be opened or decoded.
     */
    private Bitmap ImageSizeCompress(Uri photoUri) {
        InputStream input = null;
        InputStream input2 = null;
        Bitmap bm = null;
        try {
            input = getContentResolver().openInputStream(photoUri);
            //信息对象
            BitmapFactory.Options op = new BitmapFactory.Options();
            // With this flag set, decodeStream fills outWidth and outHeight without allocating
            // pixels.
            op.inJustDecodeBounds = true;
            //只读取图片尺寸
            BitmapFactory.decodeStream(input, null, op);
            //适配手机尺寸
            DisplayMetrics dm = getResources().getDisplayMetrics();
            op.inJustDecodeBounds = false;
            // Example: a 4000x3000 photo on a 1080x2340 screen gives hRatio = ceil(3000 / 2340) =
            // 2 and wRatio = ceil(4000 / 1080) = 4. An image smaller than the screen gets ratios
            // of 1 and is not sampled.
            int hRatio = (int) Math.ceil(op.outHeight / (float) dm.heightPixels);
            int wRatio = (int) Math.ceil(op.outWidth / (float) dm.widthPixels);
            if (hRatio > 1 || wRatio > 1) {
                // The larger ratio wins, so the tighter side fits. In the example above, sample
                // size 4 decodes about 1000x750 pixels.
                op.inSampleSize = hRatio > wRatio ? hRatio : wRatio;
            }

            // A second stream is opened because the bounds-only pass has already consumed the
            // first one.
            input2 = getContentResolver().openInputStream(photoUri);
            bm = BitmapFactory.decodeStream(input2, null, op);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (input2 != null) {
                    input2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }


    /**
     * Fills the filter strip with the 15 entries and then marks loading complete, so the adapter
     * never asks for another page.
     */
    private void initRecyclerView() {
        FilterAdapter filterAdapter = new FilterAdapter(R.layout.item_filter);
        filterAdapter.setLoadMoreView(new CustomLoadMoreView());
        RecyclerViewHelper.initRecyclerViewH(this, recyclerView, filterAdapter);
        filterAdapter.setNewData(filterBeans);
        filterAdapter.loadMoreEnd();
        initOnClick(filterAdapter);
    }

    private void initOnClick(FilterAdapter filterAdapter) {
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Every tap filters the committed image afresh, not the previous preview.
                old_bitmap_filter=old_bitmap;
                GPUImageBrightnessFilter gpuImageFilter;
                GPUImageLevelsFilter filter1;
                switch (position) {

                    case 0:  //原图
                        // The original choice skips GPU work and makes the committed image the
                        // preview.
                        new_bitmap_filter=old_bitmap;
                        Glide.with(Activity_Photo.this).load(old_bitmap).into(ivPhoto);
                        break;

                    case 1:  //自然
                        //亮度
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        // The filter is cast to its concrete type so that its parameters can be
                        // tuned before it is applied.
                        gpuImageFilter = (GPUImageBrightnessFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter.setBrightness(0.05f);
                        setFilter(gpuImageFilter);
                        break;

                    case 2:  //紫罗兰
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        // Each levels variant sets its own channel minimums on the returned
                        // filter.
                        filter1 = (GPUImageLevelsFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        filter1.setRedMin(0.7f,0.73f,0.71f,0.7f,0.71f);
                        filter1.setBlueMin(1.0f, 1.0f,1.0f,1.0f,1.0f);
                        setFilter(filter1);
                        break;

                    case 3:  //老照片
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        filter1 = (GPUImageLevelsFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        filter1.setBlueMin(0.7f,0.13f,0.73f,0.7f,0.71f);
                        setFilter(filter1);
                        break;

                    case 4: //炫彩
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        filter1= (GPUImageLevelsFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        filter1.setGreenMin(0.6f,0.0f,0.61f,0.6f,0.61f);
                        filter1.setBlueMin(0.50f,0.51f,0.51f,0.75f,0.81f);
                        setFilter(filter1);
                        break;

                    case 5: //青柠
                        //亮度
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter = (GPUImageBrightnessFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter.setBrightness(0.2f);
                        setFilter(gpuImageFilter);
                        break;
                    case 6:  //雾茶

                        //亮度
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter = (GPUImageBrightnessFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter.setBrightness(0.1f);
                        setFilter(gpuImageFilter);
                        break;
                    case 7:   //高级灰
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageSaturationFilter = (GPUImageSaturationFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageSaturationFilter.setSaturation(.8f);
                        setFilter(gpuImageSaturationFilter);
                        break;

                    case 8:  //回忆
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageSaturationFilter = (GPUImageSaturationFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageSaturationFilter.setSaturation(.45f);
                        setFilter(gpuImageSaturationFilter);
                        break;

                    case 9:  //镜片
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        GPUImageContrastFilter contrastFilter = (GPUImageContrastFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        contrastFilter.setContrast(.6f);
                        setFilter(contrastFilter );
                        break;

                    case 12:  //水粉
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        // A Kuwahara filter with radius 3 gives the painted look this entry uses.
                        GPUImageKuwaharaFilter clarendonFilter = (GPUImageKuwaharaFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        clarendonFilter.setRadius(3);
                        setFilter(clarendonFilter);
                        break;
                    default:
                        // Positions 10, 11, 13 and 14 use the returned filter with its default
                        // parameters.
                        setFilter(GPUFilter.getGPUImageFilter(filter_type[position]));
                        break;

                }
            }

            // Holds the last rendered result and mirrors new_bitmap_filter.
            private Bitmap bitmapWithFilterApplied;

            // Renders old_bitmap_filter through the given filter on the shared gpuImage, then
            // stores the result as the preview and shows it.
            private void setFilter(GPUImageFilter filter) {
                // The filter must be set before the image. getBitmapWithFilterApplied renders
                // synchronously into a new bitmap and leaves old_bitmap_filter unchanged. A photo
                // that could not be decoded leaves nothing to filter.
                if (old_bitmap_filter == null) {
                    return;
                }
                gpuImage.setFilter(filter);
                gpuImage.setImage(old_bitmap_filter);
                bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
                new_bitmap_filter = bitmapWithFilterApplied;
                Glide.with(Activity_Photo.this).load(new_bitmap_filter).into(ivPhoto);
            }

        });
    }

}
