/*
 * Binds each CutTypeEntity to a grid tile, keeps its image square, and fills in the image and the
 * name only when the entity asks for them.
 */
package com.yl.videocut.main.adapter;

import android.graphics.Point;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yl.videocut.R;
import com.yl.videocut.app.CutApp;
import com.yl.videocut.main.bean.CutTypeEntity;
import com.yl.videocut.scanner.view.CustomImageView;

public class CutTypeAdapter extends BaseQuickAdapter<CutTypeEntity, BaseViewHolder> {

    private Point mPoint = new Point(0, 0);

    public CutTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CutTypeEntity item) {
        CustomImageView iv = holder.getView(R.id.iv);
        // The listener runs when CustomImageView is measured; setting the height to the width
        // makes the tile square, e.g. a 200-pixel-wide image gets height 200.
        iv.setOnMeasureListener(new CustomImageView.OnMeasureListener() {
            @Override
            public void onMeasureSize(int width, int height) {
                // The cast requires the image's parent to be a RelativeLayout; cardLl is the same
                // params object, so passing it back applies the new height.
                RelativeLayout.LayoutParams cardLl = (RelativeLayout.LayoutParams)iv.getLayoutParams();
                // height follows the measured width
                iv.getLayoutParams().height = width;
                iv.setLayoutParams(cardLl);
            }
        });
        // Only entities of type "cut" get an image, loaded from their mipmap resource ID.
        if ("cut".equals(item.getType())) {
            holder.setImageDrawable(R.id.iv, CutApp.getContext().getDrawable(item.getMipmapID()));
        }
        if (item.isShowName()) {
            holder.setText(R.id.tv_name, item.getName());
        }
    }
}
