package com.yl.frame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.yl.frame.bean.Title2Bean;
import com.yl.frame.bean.TitleBean;
import com.yl.frame.main.demo.TargetActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts screens the way the program does: launcher entries and the page catalogue. */
public final class Launch {

    private Launch() {
    }

    public static Context context() {
        // Under Robolectric this is the test application, which holds the program's manifest.
        return RuntimeEnvironment.getApplication();
    }

    /** The MAIN/LAUNCHER intents of the manifest, each resolved to its activity. */
    public static List<Intent> launcherIntents() {
        // setPackage keeps the query to this program's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        List<Intent> intents = new ArrayList<>();
        for (ResolveInfo info : context().getPackageManager().queryIntentActivities(main, 0)) {
            // Each copy names its activity explicitly, so getComponent() is never null for these
            // intents.
            intents.add(new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name));
        }
        return intents;
    }

    /** Starts the launcher entry of the given activity through its MAIN/LAUNCHER intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launcher(Class<T> cls) {
        for (Intent intent : launcherIntents()) {
            if (intent.getComponent().getClassName().equals(cls.getName())) {
                // setup() takes the activity through create, start and resume, as a real launch
                // would.
                return Robolectric.buildActivity(cls, intent).setup().get();
            }
        }
        // Fails when the manifest gives the activity no MAIN/LAUNCHER filter.
        throw new AssertionError(cls.getName() + " is no launcher entry");
    }

    /** Starts the activity an intent names, as the system would after startActivity. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component; with an implicit intent getComponent() is null
            // and this throws.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The intent the activity asked the system to start last, or null. */
    public static Intent started(Activity activity) {
        // Robolectric removes the intent it returns, so a second call gives the next one or null.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    /** Taps a row of a list: scrolls to it, lays it out and clicks it. */
    public static View clickRow(RecyclerView list, int position) {
        // Pending adapter changes run first, or the scroll and layout would use stale rows.
        ShadowLooper.idleMainLooper();
        list.scrollToPosition(position);
        // A list that is never measured and laid out has no view holders, and the lookup below
        // would give null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        row.performClick();
        // Runs the work the click posted, such as starting a screen or expanding a group.
        ShadowLooper.idleMainLooper();
        return row;
    }

    /** Opens catalogue entry {@code id} from the launcher's catalogue and returns the intent it started. */
    public static Intent fromCatalogue(int id) {
        TargetActivity catalogue = launcher(TargetActivity.class);
        RecyclerView list = catalogue.findViewById(R.id.recy_data);
        List<MultiItemEntity> rows = ((com.yl.frame.main.demo.TargetAdapter) list.getAdapter()).getData();
        for (int group = 0; group < rows.size(); group++) {
            List<Title2Bean> entries = ((TitleBean) rows.get(group)).getSubItems();
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).id == id) {
                    // The group row is tapped first; its entries then follow it, so entry i sits
                    // at row group + 1 + i. For example, group 0 and entry 2 give row 3.
                    clickRow(list, group);
                    // The cast above needs every row to be a group, so all groups must be closed
                    // when this is called.
                    clickRow(list, group + 1 + i);
                    return started(catalogue);
                }
            }
        }
        throw new AssertionError("no catalogue entry " + id);
    }

    /** Runs the main looper until the condition holds (at most 60 s). */
    public static void await(BooleanSupplier condition) {
        // 600 rounds of 100 ms make the 60 s. The real sleep lets background threads move on
        // between runs of the looper.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last run delivers work posted just before the condition became true. The check after
        // it decides the timeout.
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    /** Lays a list out on a 1080x1920 screen and returns the view of its row. */
    public static View row(RecyclerView list, int position) {
        ShadowLooper.idleMainLooper();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Unlike clickRow this does not scroll, so the row must fit on the 1920-pixel screen or
        // this throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root whose text is text, or null. */
    public static View find(View view, String text) {
        // Searches depth first and checks the view itself before its children; text must not be
        // null.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // GONE and INVISIBLE views are both skipped, together with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return out;
        }
        // TextViews with empty text add nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
