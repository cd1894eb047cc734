/*
 * Keeps the page's view typed as ImageView, so a banner adapter can set the slide's picture
 * without a cast.
 */
package com.mj.videoclip.main.viewholder;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A banner page: one ImageView.
 */
public class ImageHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;

    public ImageHolder(ImageView view) {
        super(view);
        this.imageView = view;
    }
}
