package com.base.mclibrary.views.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout whose look comes from its background in the layout.
 */
public class ShapeRelativeLayout extends RelativeLayout {

    /**
     * Only the XML-inflation constructor exists, so this can't be built in code with a context
     * alone.
     */
    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
