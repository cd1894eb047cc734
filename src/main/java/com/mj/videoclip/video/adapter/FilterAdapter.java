/*
 * Binds FilterBean items to list cells showing a preview image and a name, and registers three
 * clickable areas for the adapter's child-click listener.
 */
package com.mj.videoclip.video.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.video.bean.FilterBean;
import com.yl.vlibrary.utils.GlideLoadUtils;

public class FilterAdapter extends BaseQuickAdapter<FilterBean, BaseViewHolder> {


    public FilterAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FilterBean item) {

        // Filter_path holds an int image resource. A value of 0 means no image and falls back to
        // the string overload with an empty path, so the cell still gets a load call.
        if(item.getFilter_path()!=0){
            GlideLoadUtils.loadResource(MyApplication.getContext(), item.getFilter_path(), helper.getView(R.id.iv_filter));
        }else{
            GlideLoadUtils.loadResource(MyApplication.getContext(),"",  helper.getView(R.id.iv_filter));
        }

        // A null or empty name clears the text a recycled cell may still hold.
        if(!TextUtils.isEmpty(item.getFilter_name())) {
            helper.setText(R.id.tv_filter,item.getFilter_name());
        }else{
            helper.setText(R.id.tv_filter,"");
        }

        helper.addOnClickListener(R.id.rl_video);
        helper.addOnClickListener(R.id.ll_del);
        helper.addOnClickListener(R.id.ll_update_name);

    }

}
