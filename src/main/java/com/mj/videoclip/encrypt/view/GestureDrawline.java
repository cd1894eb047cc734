/*
 * Tracks a finger across a 3x3 grid of points and turns the path into a string of point indices.
 * onTouchEvent gathers indices into selected on down and move. On up it builds the code string and
 * either passes it on or compares it with passWord, calling checkedSuccess or checkedFail. A
 * finished path with at least one point locks the view, and touches are ignored until the clear
 * runnable, posted by clearDrawlineState, unlocks it. onDraw paints from selected, drawing, error
 * and the finger position, so each touch ends with invalidate.
 */
package com.mj.videoclip.encrypt.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3x3 lock grid: draws the points and the line through the touched ones, and turns a drawn path
 * into the string of point indices (0-8, row by row). In verify mode the string is compared with the
 * password; otherwise it is handed to onGestureCodeInput.
 */
public class GestureDrawline extends View {

    public interface GestureCallBack {
        void onGestureCodeInput(String inputCode);

        void onPointDown();

        void checkedSuccess();

        void checkedFail();

        void onGestureLineMove();
    }

    private final boolean isVerify;
    private final String passWord;
    private final GestureCallBack callBack;
    private final List<Integer> selected = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Side of one grid cell in pixels; it stays 0 until the first layout.
     */
    private float cell;
    private float fingerX, fingerY;
    private boolean drawing;
    /** A finished drawing stays on the grid, untouchable, until clearDrawlineState clears it. */
    private boolean locked;
    private boolean error;

    private final Runnable clear = new Runnable() {
        @Override
        public void run() {
            selected.clear();
            locked = false;
            error = false;
            invalidate();
        }
    };

    public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
        super(context);
        this.isVerify = isVerify;
        this.passWord = passWord;
        this.callBack = callBack;
        // The stroke is 6 dp wide; at a density of 2 that is 12 px.
        paint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // For example, a 900x1000 view gives cells of 300 px, and the grid fills the top-left
        // 900x900 square.
        cell = Math.min(w, h) / 3f;
    }

    private float centerX(int i) {
        // i % 3 is the column and i / 3 the row; with cell 300, point 5 is column 2, row 1,
        // centred at (750, 450).
        return (i % 3 + 0.5f) * cell;
    }

    private float centerY(int i) {
        return (i / 3 + 0.5f) * cell;
    }

    /** Adds the point under (x, y) when it is not in the path yet. */
    private void select(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // The hit radius is 0.3 of a cell (90 px for cell 300). Centres are a full cell apart,
            // so at most one point matches per event. A point already in the path is never added
            // again, so a code holds no repeated digit, and a fast move that passes outside a
            // point's radius skips that point.
            if (!selected.contains(i) && Math.hypot(x - centerX(i), y - centerY(i)) < cell * 0.3f) {
                selected.add(i);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, touches are consumed but change nothing, so the finished path stays shown.
        if (locked) {
            return true;
        }
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch cancels any pending clear, so the clear cannot wipe the path being
                // drawn.
                removeCallbacks(clear);
                selected.clear();
                error = false;
                drawing = true;
                callBack.onPointDown();
                select(fingerX, fingerY);
                break;
            case MotionEvent.ACTION_MOVE:
                select(fingerX, fingerY);
                // The move callback fires only once the path has hit a point.
                if (!selected.isEmpty()) {
                    callBack.onGestureLineMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                drawing = false;
                // A touch that never hit a point ends without a callback or a lock.
                if (!selected.isEmpty()) {
                    locked = true;
                    StringBuilder code = new StringBuilder();
                    // For example, top-left, centre, bottom-right gives "048".
                    for (int i : selected) {
                        code.append(i);
                    }
                    if (!isVerify) {
                        callBack.onGestureCodeInput(code.toString());
                    } else if (code.toString().equals(passWord)) {
                        callBack.checkedSuccess();
                    } else {
                        error = true;
                        callBack.checkedFail();
                    }
                }
                break;
        }
        invalidate();
        return true;
    }

    /** Clears the drawing after delayTime ms; a delayed clear shows it as wrong until then. */
    public void clearDrawlineState(long delayTime) {
        // With a positive delay the path turns red until it clears, for example for one second
        // with 1000; with 0 it clears on the next message loop without turning red.
        if (delayTime > 0) {
            error = true;
            invalidate();
        }
        // The same runnable is posted each time, so the removeCallbacks in ACTION_DOWN can cancel
        // it.
        postDelayed(clear, delayTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // One colour serves both the path lines and the selected points: red after a failed check
        // or a delayed clear, blue otherwise.
        int color = error ? Color.RED : Color.rgb(0x3F, 0x7F, 0xE0);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        // Lines join each pair of consecutive points in the order they were selected.
        for (int i = 1; i < selected.size(); i++) {
            int a = selected.get(i - 1), b = selected.get(i);
            canvas.drawLine(centerX(a), centerY(a), centerX(b), centerY(b), paint);
        }
        // The line from the last point to the finger is drawn only while the finger is down.
        if (drawing && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(centerX(last), centerY(last), fingerX, fingerY, paint);
        }
        for (int i = 0; i < 9; i++) {
            boolean on = selected.contains(i);
            paint.setColor(on ? color : Color.LTGRAY);
            paint.setStyle(Paint.Style.STROKE);
            // The ring radius equals the hit radius in select, so the drawn circle is exactly the
            // touch target.
            canvas.drawCircle(centerX(i), centerY(i), cell * 0.3f, paint);
            if (on) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(i), centerY(i), cell * 0.1f, paint);
            }
        }
    }
}
