/*
 * Gives a RecyclerView a linear layout manager that is never reversed, then its adapter. The two
 * methods differ only in direction.
 */
package com.mj.videoclip.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Sets up a list: a vertical or horizontal LinearLayoutManager and the adapter.
 */
public class RecyclerViewHelper {

    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        // The layout manager is set before the adapter. A new manager is made on every call and
        // replaces any earlier one.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    public static void initRecyclerViewH(Context context, RecyclerView recyclerView, RecyclerView.Adapter<?> adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }
}
