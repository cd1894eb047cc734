/*
 * A photo editor screen that loads one picture, shows it, and lets the user crop it, rotate it,
 * preview GPU filters on it, and save the result. initData decodes the chosen photo into a
 * screen-sized bitmap and builds the filter list. onClick then switches between the main tool bar,
 * the crop panel and the filter panel. old_bitmap holds the committed image and new_bitmap_filter
 * holds the filter preview. Crop, rotate and filter confirmation each overwrite old_bitmap, so
 * later edits build on earlier ones, and saving writes whichever of the two bitmaps the visible
 * panel implies.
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
import com.mj.videoclip.video.adapter.FilterAdapter2;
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
 * 图片编辑器
 */
public class Activity_Photo3 extends VBaseActivity implements View.OnClickListener{

    ImageView ivBack,ivPhoto,ivFilterCancel,ivFilterOk;
    TextView tvTitle,tvCancel,tvSave,tvRight;
    LinearLayout llClip,llFilter,llRotating,llFunction,llTypeClip;
    RecyclerView recyclerView;

    /**
     * Crop view shown only while the crop panel is open. Otherwise ivPhoto displays the image and
     * this view stays invisible.
     */
    CropImageView mCropImageView;

    /**
     * Uri of the single photo being edited. It is set once in initData and read only to decode
     * old_bitmap.
     */
    private Uri sourceUri;

    @Override
    protected int intiLayout() {
        return R.layout.activity_photo_layout3;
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
        // Blanks the title and labels the top-right button as save. That button's click, tv_right
        // in onClick, opens the save confirmation dialog.
        tvTitle.setText("");
        tvRight.setText("保存");

        ThemeUtils.RenderIcon(findViewById(R.id.iv_filter), getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon(findViewById(R.id.iv_clip), getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon(findViewById(R.id.iv_filter_cancel), getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon(findViewById(R.id.iv_filter_ok), getResources().getColor(R.color.ylContentIconColor));

        ThemeUtils.RenderIcon(findViewById(R.id.iv_back), getResources().getColor(R.color.ylTitleBarTitleColor));

        try{
            //自定义
            String type = getIntent().getStringExtra("type");
            // The "custom_selsct" type sends "photos" as a plain file path string. Any other or
            // missing type sends "photos" as a serializable list of Photo entries.
            if (!TextUtils.isEmpty(type) && "custom_selsct".equals(type)) {
                String photos = getIntent().getStringExtra("photos");
                Glide.with(this).load(photos).into(ivPhoto);
                sourceUri = Uri.fromFile(new File(photos));
            }else{
                // Every path in the list is turned into a Uri, but only the first one is edited.
                // An empty list makes uris[0] throw, and the catch below then skips the filter
                // list and GPUImage setup.
                List<Photo> photoList = (List<Photo>) getIntent().getSerializableExtra("photos");
                Uri[] uris = new Uri[photoList.size()];
                for (int i = 0; i < photoList.size(); i++) {
                    uris[i] = Uri.fromFile(new File(photoList.get(i).path));
                }
                sourceUri = uris[0];
                Glide.with(this).load(sourceUri).into(ivPhoto);
            }
            // Decodes with downsampling first, then scales up to screen width if needed. If
            // decoding fails, old_bitmap is null; getBitmap returns that null unchanged, and
            // setFilter then does nothing.
            old_bitmap = getBitmap(ImageSizeCompress(sourceUri));
            // Builds one FilterBean per entry of the parallel name and icon arrays, so the adapter
            // position equals the array index used in onItemClick.
            filterBeans = new ArrayList<>();
            for (int i = 0; i < filter_name.length; i++) {
                FilterBean face = new FilterBean();
                face.setFilter_name(filter_name[i]);
                face.setFilter_path(filter_path[i]);
                filterBeans.add(face);
            }
            // Must run after filterBeans is filled, because the adapter receives the list as its
            // data.
            initRecyclerView();
            initGPUImage();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /////////滤镜
    private List<FilterBean> filterBeans;

    RelativeLayout rlTypeFilter;
    /**
     * old_bitmap is the committed edit. new_bitmap_filter is the current filter preview.
     * old_bitmap_filter is the snapshot a filter is applied to.
     */
    private Bitmap old_bitmap,new_bitmap_filter,old_bitmap_filter;

    /**
     * filter_name, filter_path and filter_type are parallel arrays of 15 entries each, indexed by
     * list position. Adding a filter means extending all three in step.
     */
    String[] filter_name = {"原图","自然","紫罗兰","老照片","炫彩"
            ,"青柠","雾茶","高级灰","回忆","镜片","伽马","灰","水粉","素描","浮雕"};
    int[] filter_path = {R.mipmap.image_filter_original,R.mipmap.image_filter_nature,R.mipmap.image_filter_violet,R.mipmap.image_filter_old_photo,R.mipmap.image_filter_dazzling
            ,R.mipmap.image_filter_lime,R.mipmap.image_filter_fog,R.mipmap.image_filter_senior_grey,R.mipmap.image_filter_recall,R.mipmap.image_filter_lens,R.mipmap.image_filter_gama,R.mipmap.image_filter_grey,R.mipmap.image_filter_soaked,R.mipmap.image_filter_sketch,R.mipmap.image_filter_relief};
    /**
     * Each value is passed to GPUFilter.getGPUImageFilter to build the filter for that position.
     * onItemClick casts some results to specific filter classes, so a changed value must still
     * produce a matching class.
     */
    int[] filter_type = {42,7,35,35,35
            ,7, 7,10,10, 9,11, 28,34,50,24};
    /**
     * One GPUImage instance is reused for every preview. setFilter swaps its filter and image on
     * each click.
     */
    private GPUImage gpuImage;
    private GPUImageSaturationFilter gpuImageSaturationFilter;
    private void initGPUImage() {
        gpuImage = new GPUImage(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.ll_clip) {
            // Opening the crop panel hides the main tools and swaps ivPhoto for the crop view
            // loaded with the committed bitmap.
            llFunction.setVisibility(View.INVISIBLE);

            llTypeClip.setVisibility(View.VISIBLE);

            ivPhoto.setVisibility(View.INVISIBLE);
            mCropImageView.setVisibility(View.VISIBLE);
            mCropImageView.setImageBitmap(old_bitmap);
            //不固定比例
            mCropImageView.setFixedAspectRatio(false);
            //比例
            mCropImageView.setAspectRatio(1, 1);
        } else if (id == R.id.ll_filter) {
            llFunction.setVisibility(View.INVISIBLE);

            llTypeClip.setVisibility(View.INVISIBLE);

            rlTypeFilter.setVisibility(View.VISIBLE);
            // Starts the preview from the committed image. Pressing save before picking any filter
            // therefore writes the unfiltered current image.
            new_bitmap_filter = old_bitmap;

        } else if (id == R.id.tv_right) {
            new CustomCancelDialog(this, "del", "确认保存? ", new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    try{
                        // While the filter panel is open, the unconfirmed preview is saved;
                        // otherwise the committed image is. Any exception from saving is reported
                        // with the failure toast instead of the success toast.
                        BitmapUtils.saveBitmap(rlTypeFilter.getVisibility() == View.VISIBLE ? new_bitmap_filter : old_bitmap, Activity_Photo3.this, false);
                        Toast.makeText(Activity_Photo3.this, "保存成功", Toast.LENGTH_SHORT).show();
                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(Activity_Photo3.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }).show();
        } else if (id == R.id.ll_rotating) {
            //旋转
            try{
                // Each tap rotates the committed bitmap a further 90 degrees. Four taps return to
                // the starting orientation, and the result replaces old_bitmap directly with no
                // confirm step.
                old_bitmap = ImageUtils.rotate(old_bitmap, 90, 0, 0);
                Glide.with(this).load(old_bitmap).into(ivPhoto);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (id == R.id.tv_save) {
            //裁剪
            try{
                // Confirming the crop replaces the committed image with the cropped region. Later
                // rotations, crops and filters then work on the smaller bitmap.
                old_bitmap = mCropImageView.getCroppedImage();

                llFunction.setVisibility(View.VISIBLE);

                llTypeClip.setVisibility(View.INVISIBLE);
                // Reloads the crop view with the new bitmap, so reopening the crop panel starts
                // from the cropped image.
                mCropImageView.setImageBitmap(old_bitmap);
                mCropImageView.setClipChildren(true);
                Glide.with(this).load(old_bitmap).into(ivPhoto);
                ivPhoto.setVisibility(View.VISIBLE);
                mCropImageView.setVisibility(View.INVISIBLE);
            }catch (Exception e){
                e.printStackTrace();
            }
        } else if (id == R.id.tv_cancel) {
            // Cancel keeps old_bitmap unchanged and only restores the view state, discarding the
            // crop window the user adjusted.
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
            // Confirming makes the preview the committed image. Choosing position 0 beforehand
            // resets the preview to the unfiltered image.
            old_bitmap = new_bitmap_filter;
        } else if (id == R.id.iv_filter_cancel) {
            llFunction.setVisibility(View.VISIBLE);
            rlTypeFilter.setVisibility(View.INVISIBLE);
            // Cancel redraws the committed image over the preview. It leaves new_bitmap_filter as
            // it was, but ll_filter resets it on the next open.
            Glide.with(this).load(old_bitmap).into(ivPhoto);
        }
    }

    /**
     * Scales a bitmap up so its width matches the screen width, keeping the aspect ratio; wider
     * bitmaps keep scale 1. Example: a 540 x 960 bitmap on a 1080-pixel-wide screen gets scale
     * 1080/540 = 2.0 and becomes 1080 x 1920.
     */
    public Bitmap getBitmap( Bitmap bitmap){
        //bitmap 为空时直接返回
        try{
            // Touches the bitmap only to detect null. A null input throws here and is handed back
            // as null.
            bitmap.getWidth();
        }catch (Exception e){
            e.printStackTrace();
            return bitmap;
        }
        int screenW = ((WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getWidth();
        float scaleSize = 1;
        // Only upscales. Because of the integer division guard, a width equal to or above the
        // screen width leaves scaleSize at 1.
        if(bitmap.getWidth()<screenW){
            scaleSize =  (float) screenW/ bitmap .getWidth()  ;
        }

        Matrix matrix = new Matrix();
        matrix.postScale(scaleSize,scaleSize);//长宽都扩大!
        // The final true asks for filtering when scaling, which smooths the enlarged pixels.
        Bitmap bmResult = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(),
                matrix,true);

        return bmResult;
    }

    /**
     * 对图片路径进行加载优化显示
     */
    private Bitmap ImageSizeCompress(Uri pathName) {
        InputStream in = null;
        InputStream in2 = null;
        try {
            in = getContentResolver().openInputStream(pathName);
            in2 = null;
            //只读取图片的宽高，避免OOM
            BitmapFactory.Options option = new BitmapFactory.Options();
            // The first pass reads only outWidth and outHeight without allocating pixels. That
            // pass consumes the stream, which is why a second stream is opened for the real
            // decode.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, option);
            //获取屏幕的像素，便于计算宽高
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int windowHeight = metrics.heightPixels;
            int windowWidth = metrics.widthPixels;
            //初始化缩放后的宽高
            int width = option.outWidth;
            int height = option.outHeight;
            // 按屏幕尺寸计算采样比例，防止图片过大出现OOM
            int hei = 1;
            // Each axis gets its own rounded-up ratio to the screen size. Example: a 4000 x 3000
            // image on a 1080 x 2340 screen gives hei = ceil(3000/2340) = 2 and wid =
            // ceil(4000/1080) = 4.
            if (height > windowHeight) {
                hei = (int) Math.ceil((float)height / windowHeight);
            }
            int wid = 1;
            if (width > windowWidth) {
                wid = (int) Math.ceil((float)width / windowWidth);
            }
            // The larger ratio wins, so both sides end up at or below the screen, 4 in the
            // example. BitmapFactory rounds inSampleSize down to a power of two, so a ratio of 3
            // samples by 2.
            int imageSize = Math.max(hei, wid);
            if (imageSize > 1)
                option.inSampleSize = imageSize;
            // Must be cleared, or the second decode would again return only bounds and a null
            // bitmap.
            option.inJustDecodeBounds = false;
            //进行加载显示
            in2 = getContentResolver().openInputStream(pathName);
            return BitmapFactory.decodeStream(in2, null, option);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed here whether the decode succeeded or not. A stream that was
            // never opened is still null and is skipped.
            try {
                if (in != null){
                    in.close();
                }
                if (in2 != null){
                    in2.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void initRecyclerView() {
        // Horizontal filter strip fed by filterBeans. loadMoreEnd marks the list complete, so no
        // further pages are requested.
        FilterAdapter2 filterAdapter = new FilterAdapter2(R.layout.item_filter2);

        //加载更多
        filterAdapter.setLoadMoreView(new CustomLoadMoreView());
        RecyclerViewHelper.initRecyclerViewH(this, recyclerView, filterAdapter);
        filterAdapter.setNewData(filterBeans);
        filterAdapter.loadMoreEnd();
        initOnClick(filterAdapter);
    }


    /**
     * 点击事件
     */
    private void initOnClick(FilterAdapter2 filterAdapter) {
        // Fields of this listener persist between clicks, but each case overwrites the one it uses
        // before applying it.
        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            private GPUImageBrightnessFilter gpuImageFilter;
            private GPUImageLevelsFilter Levels_filter;
            private Bitmap bitmapWithFilterApplied;

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Snapshots the committed image on every click, so each filter applies to the
                // original and not on top of the previous preview. Example: picking position 1 and
                // then position 5 shows only position 5's brightness.
                old_bitmap_filter = old_bitmap;
                switch (position){
                    // Position 0 shows the committed image without filtering and makes it the
                    // preview.
                    case 0:
                        //原图
                        new_bitmap_filter = old_bitmap;
                        Glide.with(Activity_Photo3.this).load(old_bitmap).into(ivPhoto);
                        break;
                    // Brightness cases 1, 5 and 6 differ only in the brightness offset: 0.05, 0.2
                    // and 0.1.
                    case 1:
                        //自然
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter = ((GPUImageBrightnessFilter)GPUFilter.getGPUImageFilter(filter_type[position]));
                        gpuImageFilter.setBrightness(0.05f);
                        setFilter(gpuImageFilter);
                        break;
                    case 2:
                        //紫罗兰
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        Levels_filter = ((GPUImageLevelsFilter)GPUFilter.getGPUImageFilter(filter_type[position]));

                        // Each levels call sets one channel's input min, mid, max and output min
                        // and max. Cases 2 to 4 tint by raising different channels' levels.
                        Levels_filter.setRedMin(0.7f, 0.73f, 0.71f, 0.7f, 0.71f);
                        Levels_filter.setBlueMin(1.0f, 1.0f, 1.0f, 1.0f, 1.0f);
                        setFilter(Levels_filter);
                        break;
                    case 3:
                        //老照片
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        Levels_filter = ((GPUImageLevelsFilter)GPUFilter.getGPUImageFilter(filter_type[position]));

                        Levels_filter.setBlueMin(0.7f, 0.13f, 0.73f, 0.7f, 0.71f);
                        setFilter(Levels_filter);
                        break;
                    case 4:
                        //炫彩
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        Levels_filter = ((GPUImageLevelsFilter)GPUFilter.getGPUImageFilter(filter_type[position]));

                        Levels_filter.setGreenMin(0.6f, 0, 0.61f, 0.6f, 0.61f);
                        Levels_filter.setBlueMin(0.5f, 0.51f, 0.51f, 0.75f, 0.81f);
                        setFilter(Levels_filter);
                        break;
                    case 5:
                        //青柠
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter = ((GPUImageBrightnessFilter)GPUFilter.getGPUImageFilter(filter_type[position]));
                        gpuImageFilter.setBrightness(0.2f);
                        setFilter(gpuImageFilter);
                        break;
                    case 6:
                        //雾茶
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter = ((GPUImageBrightnessFilter)GPUFilter.getGPUImageFilter(filter_type[position]));
                        gpuImageFilter.setBrightness(0.1f);
                        setFilter(gpuImageFilter);
                        break;
                    case 7:
                        //高级灰
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        // Cases 7 and 8 share the activity-level saturation field. They differ
                        // only in saturation, 0.8 and 0.45, where values below 1 mute colours.
                        gpuImageSaturationFilter = ((GPUImageSaturationFilter)GPUFilter.getGPUImageFilter(filter_type[position]));
                        gpuImageSaturationFilter.setSaturation(0.8f);
                        setFilter(gpuImageSaturationFilter);
                        break;
                    case 8:
                        //回忆
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageSaturationFilter = ((GPUImageSaturationFilter)GPUFilter.getGPUImageFilter(filter_type[position]));
                        gpuImageSaturationFilter.setSaturation(0.45f);
                        setFilter(gpuImageSaturationFilter);
                        break;
                    case 9:
                        //镜片
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        GPUImageContrastFilter gpuImageFilter1 = (GPUImageContrastFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter1.setContrast(0.6f);
                        setFilter(gpuImageFilter1);
                        break;
                    // Radius 3 sets the size of the Kuwahara neighbourhood, which flattens detail
                    // into paint-like patches.
                    case 12:
                        //水粉
                        GPUFilter.getGPUImageFilter(filter_type[position]);
                        GPUImageKuwaharaFilter gpuImageFilter3 = (GPUImageKuwaharaFilter) GPUFilter.getGPUImageFilter(filter_type[position]);
                        gpuImageFilter3.setRadius(3);
                        setFilter(gpuImageFilter3);
                        break;
                    // Positions 10, 11, 13 and 14 use the filter exactly as GPUFilter builds it,
                    // with no parameter changes.
                    default:
                        setFilter(GPUFilter.getGPUImageFilter(filter_type[position]));
                        break;
                }
            }

            // Renders the committed snapshot through the given filter off screen and shows the
            // result as the preview. It does not touch old_bitmap until iv_filter_ok confirms.
            private void setFilter(GPUImageFilter filter) {
                // A photo that could not be decoded leaves nothing to filter.
                if (old_bitmap_filter == null) {
                    return;
                }
                // The filter must be set before the image, so getBitmapWithFilterApplied renders
                // this click's filter and not the previous one.
                gpuImage.setFilter(filter);
                gpuImage.setImage(old_bitmap_filter);
                bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
                // Becomes what tv_right saves while the filter panel is open, and what
                // iv_filter_ok commits.
                new_bitmap_filter = bitmapWithFilterApplied;
                Glide.with(Activity_Photo3.this).load(new_bitmap_filter).into(ivPhoto);
            }
        });
    }

}
