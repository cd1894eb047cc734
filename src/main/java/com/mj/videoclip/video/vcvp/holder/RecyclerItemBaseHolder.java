package com.mj.videoclip.video.vcvp.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A pager page's holder that knows the adapter it is bound by.
 */
public class RecyclerItemBaseHolder extends RecyclerView.ViewHolder {

    /**
     * A raw type; it stays null until whoever binds the holder sets it.
     */
    private RecyclerView.Adapter recyclerBaseAdapter;

    public RecyclerItemBaseHolder(View itemView) {
        super(itemView);
    }

    public void setRecyclerBaseAdapter(RecyclerView.Adapter recyclerBaseAdapter) {
        this.recyclerBaseAdapter = recyclerBaseAdapter;
    }
}
