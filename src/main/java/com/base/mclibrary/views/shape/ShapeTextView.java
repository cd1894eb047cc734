package com.base.mclibrary.views.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose look comes from its background in the layout.
 */
public class ShapeTextView extends TextView {

    /**
     * Only the XML-inflation constructor exists; the look is whatever background the layout gives.
     */
    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
