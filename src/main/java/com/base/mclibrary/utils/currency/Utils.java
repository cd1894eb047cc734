package com.base.mclibrary.utils.currency;

import android.widget.TextView;

import java.util.List;

/**
 * Everyday checks and reads.
 */
public class Utils {

    /**
     * A null list and an empty list both count as empty.
     */
    public static boolean isEmptyList(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The trimmed text of a TextView or EditText. */
    public static String getText(TextView textView) {
        // Throws on a null TextView; text that is only spaces gives "".
        return textView.getText().toString().trim();
    }
}
