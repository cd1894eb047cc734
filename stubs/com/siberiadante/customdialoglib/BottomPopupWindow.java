package com.siberiadante.customdialoglib;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for BottomPopupWindow (com.siberiadante.customdialoglib, which no registry serves): an
 * action sheet, i.e. a dialog at the bottom of the screen with a title row and one row per item.
 * Tapping an item closes the sheet and calls its listener with the item's 1-based index.
 */
public class BottomPopupWindow {

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context context;
    private Dialog dialog;
    private LinearLayout rows;
    private int items;

    public BottomPopupWindow(Context context) {
        this.context = context;
    }

    public BottomPopupWindow builder() {
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setBackgroundColor(Color.WHITE);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(rows);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public BottomPopupWindow setTitle(String title, int color, int sp) {
        rows.addView(row(title, color, sp), 0);
        return this;
    }

    public BottomPopupWindow setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BottomPopupWindow setCanceled(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public BottomPopupWindow addSheetItem(String text, int color, int sp, OnSheetItemClickListener listener) {
        TextView item = row(text, color, sp);
        final int which = ++items;
        item.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(which);
            }
        });
        rows.addView(item);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private TextView row(String text, int color, int sp) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }
}
