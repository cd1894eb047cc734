/*
 * Builds a full-width dialog pinned to the bottom of the screen, with one row inflated for each
 * string in the list given at construction. Tapping a row dismisses the dialog and then passes
 * that row's index to the listener. The cancel view cancels the dialog instead. The list is read
 * only in onCreate, so the rows show the list as it stood when the dialog was first created.
 */
package com.base.mclibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.frame.R;

import java.util.List;

/**
 * A list of choices sliding up from the bottom, with 取消 under it; a tap reports the position and
 * closes it.
 */
public class BottomSelectDialog extends Dialog {

    public interface OnSelectListener {
        void onSelect(int position);
    }

    private final List<String> items;
    private final OnSelectListener listener;

    public BottomSelectDialog(Context context, List<String> items, OnSelectListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because Android refuses window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_dialog_bottom_select);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.white);
            window.setGravity(Gravity.BOTTOM);
            // Matching the parent's width and wrapping the height makes the sheet span the screen
            // and stay as tall as its rows.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout list = findViewById(R.id.mc_ll_items);
        for (int i = 0; i < items.size(); i++) {
            // The row is inflated against the list without being attached, so its XML layout
            // params suit a LinearLayout; addView then appends it below the previous rows.
            TextView item = (TextView) getLayoutInflater().inflate(R.layout.mc_item_bottom_select, list, false);
            item.setText(items.get(i));
            // A copy of i is kept because the lambda can't capture the changing loop variable, so
            // each row reports its own index; the third row reports 2.
            int position = i;
            item.setOnClickListener(v -> {
                // The dialog is dismissed first, so the listener runs while the dialog is already
                // closing.
                dismiss();
                listener.onSelect(position);
            });
            list.addView(item);
        }
        // cancel() fires any cancel listener before dismissing, which a row tap never does.
        findViewById(R.id.mc_tv_cancel).setOnClickListener(v -> cancel());
    }
}
