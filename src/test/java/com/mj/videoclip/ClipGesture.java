/*
 * Test helper that turns grid indices into touch events on a gesture screen's pad, and that reads
 * or seeds the gesture_password table through the app's PublicSQLiteOpenHelper.
 */
package com.mj.videoclip;

import android.app.Activity;
import android.database.Cursor;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.yl.frame.Launch;

import org.robolectric.shadows.ShadowLooper;

/** Draws on the lock grid of a gesture screen and reads what the screens stored. */
final class ClipGesture {

    private ClipGesture() {
    }

    /** Drags a finger over the grid points (0-8, row by row) of the screen's gesture pad. */
    static void draw(Activity screen, int... points) {
        // The pad is the container's first child. Idling runs pending main-thread work before the
        // pad's width is read.
        View pad = ((ViewGroup) screen.findViewById(R.id.fl_edit_gesture_container)).getChildAt(0);
        ShadowLooper.idleMainLooper();
        // Point p aims at the centre of column p%3, row p/3, with both axes scaled by a third of
        // the width. For example, 5 lands at (2.5, 1.5) cells.
        float cell = pad.getWidth() / 3f;
        long t = SystemClock.uptimeMillis();
        // The loop runs one step past the last point: step 0 is DOWN, the middle steps are MOVE,
        // and the extra step is an UP on the last point again. For example, 0,1,2 gives DOWN 0,
        // MOVE 1, MOVE 2, UP 2. At least one point is needed, since an empty array is indexed at
        // -1.
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share the first down time and are spaced 10 ms apart.
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, (p % 3 + 0.5f) * cell, (p / 3 + 0.5f) * cell, 0);
            pad.dispatchTouchEvent(e);
            e.recycle();
        }
        ShadowLooper.idleMainLooper();
    }

    static String tip(Activity screen) {
        return ((TextView) screen.findViewById(R.id.tv_edit_texttip)).getText().toString();
    }

    /** The stored pattern and attempts ("password|time"), or null. */
    static String stored() {
        // The try closes both the cursor and the helper. Only the first row is read, and an empty
        // table gives null.
        try (PublicSQLiteOpenHelper helper = new PublicSQLiteOpenHelper(Launch.context());
             Cursor c = helper.getReadableDatabase().rawQuery("SELECT password, time FROM gesture_password", null)) {
            return c.moveToFirst() ? c.getString(0) + "|" + c.getString(1) : null;
        }
    }

    static void store(String pwd) {
        try (PublicSQLiteOpenHelper helper = new PublicSQLiteOpenHelper(Launch.context())) {
            // Every seeded row starts with 8 attempts.
            helper.insertGestureInfo(helper.getWritableDatabase(), pwd, "8");
        }
    }
}
