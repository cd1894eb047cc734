package cn.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the DoubleHeadedDragonBar widget (cn.bar, which no registry serves): a range bar
 * with two draggable thumbs over the values 0..100. It draws the track, the chosen range, the two
 * thumbs, and the two unit texts (setUnit) under the ends. While a thumb is dragged, the callback
 * gets its value (getMinString / getMaxString) and the returned text is shown in that thumb's toast
 * view above it (getMinMaxString when the two thumbs touch); lifting the finger calls onEndTouch.
 */
public class DoubleHeadedDragonBar extends View {

    public interface DhdBarCallBack {
        void onEndTouch(float currentLeftValue, float currentRightValue);

        String getMinString(int currentMin);

        String getMaxString(int currentMax);

        String getMinMaxString(int currentMin, int currentMax);
    }

    private static final int ACCENT = 0xFF3F8CFF;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float dp;
    private final float radius;
    private int minValue = 0;
    private int maxValue = 100;
    private String minUnit = "";
    private String maxUnit = "";
    private DhdBarCallBack callBack;
    private TextView toastView, toastView1;
    /** 0: no thumb held, 1: left, 2: right, 3: both thumbs at one spot, not yet moved. */
    private int dragging;

    public DoubleHeadedDragonBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        radius = 10 * dp;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setUnit(String minUnit, String maxUnit) {
        this.minUnit = minUnit;
        this.maxUnit = maxUnit;
        invalidate();
    }

    public void setCallBack(DhdBarCallBack callBack) {
        this.callBack = callBack;
    }

    public void setToastView(TextView toastView) {
        this.toastView = toastView;
        toastView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        requestLayout();
    }

    public void setToastView1(TextView toastView1) {
        this.toastView1 = toastView1;
        toastView1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        requestLayout();
    }

    private int toastHeight() {
        int h = 0;
        for (TextView t : new TextView[]{toastView, toastView1}) {
            if (t != null) {
                t.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                h = Math.max(h, t.getMeasuredHeight());
            }
        }
        return h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = getPaddingTop() + toastHeight() + (int) (2 * radius + 4 * dp + paint.getTextSize() * 1.5f) + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    private float left() {
        return getPaddingLeft() + radius;
    }

    private float right() {
        return getWidth() - getPaddingRight() - radius;
    }

    private float x(int value) {
        return left() + (right() - left()) * value / 100f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + toastHeight() + radius;
        float xMin = x(minValue), xMax = x(maxValue);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(left(), cy - 2 * dp, right(), cy + 2 * dp, paint);
        paint.setColor(ACCENT);
        canvas.drawRect(xMin, cy - 2 * dp, xMax, cy + 2 * dp, paint);
        canvas.drawCircle(xMin, cy, radius, paint);
        canvas.drawCircle(xMax, cy, radius, paint);
        paint.setColor(Color.DKGRAY);
        float base = cy + radius + 4 * dp + paint.getTextSize();
        canvas.drawText(minUnit, getPaddingLeft(), base, paint);
        canvas.drawText(maxUnit, getWidth() - getPaddingRight() - paint.measureText(maxUnit), base, paint);
        TextView toast = dragging == 1 ? toastView : dragging == 2 ? toastView1 : null;
        if (toast != null) {
            toast.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            toast.layout(0, 0, toast.getMeasuredWidth(), toast.getMeasuredHeight());
            float tx = (dragging == 1 ? xMin : xMax) - toast.getMeasuredWidth() / 2f;
            canvas.save();
            canvas.translate(Math.max(0, Math.min(tx, getWidth() - toast.getMeasuredWidth())), getPaddingTop());
            toast.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float ex = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dMin = Math.abs(ex - x(minValue)), dMax = Math.abs(ex - x(maxValue));
                // On two thumbs at one spot, the direction of the first move picks the thumb.
                dragging = dMin < dMax ? 1 : dMin > dMax ? 2 : ex < x(minValue) ? 1 : ex > x(maxValue) ? 2 : 3;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (dragging != 3) {
                    move(ex);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 3 && ex != x(minValue)) {
                    dragging = ex < x(minValue) ? 1 : 2;
                }
                if (dragging == 1 || dragging == 2) {
                    move(ex);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging != 0) {
                    dragging = 0;
                    invalidate();
                    if (callBack != null) {
                        callBack.onEndTouch(minValue, maxValue);
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void move(float ex) {
        int value = Math.round((ex - left()) * 100 / (right() - left()));
        value = Math.max(0, Math.min(100, value));
        if (dragging == 1) {
            minValue = Math.min(value, maxValue);
        } else {
            maxValue = Math.max(value, minValue);
        }
        String text = dragging == 1 ? String.valueOf(minValue) : String.valueOf(maxValue);
        if (callBack != null) {
            text = dragging == 1 ? callBack.getMinString(minValue) : callBack.getMaxString(maxValue);
            if (x(maxValue) - x(minValue) < 2 * radius) {
                text = callBack.getMinMaxString(minValue, maxValue);
            }
        }
        TextView toast = dragging == 1 ? toastView : toastView1;
        if (toast != null) {
            toast.setText(text);
        }
        invalidate();
    }
}
