/*
 * Draws a full ring as a track, then an arc over it from the top, clockwise, in proportion to the
 * progress, then the percentage centred inside. setProgress clamps the value and asks for a
 * redraw. Stroke width and text size both scale with the view's shorter side.
 */
package com.base.mclibrary.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top by the progress (0-100), with the percentage inside.
 */
public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // Clamping keeps the sweep within one circle: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the oval is inset by half of it, so the
        // stroke stays inside the bounds. A 200px-wide view gets a stroke of 20 and an inset of
        // 10.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        float inset = stroke / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#FFE5E5E5"));
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.parseColor("#FF3F7CF6"));
        // An angle of -90 degrees is the top, and each percent is 3.6 degrees, so 25 sweeps 90
        // degrees to the three o'clock position.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative, so subtracting half of descent plus ascent lowers the baseline until
        // the text is vertically centred on the middle.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
