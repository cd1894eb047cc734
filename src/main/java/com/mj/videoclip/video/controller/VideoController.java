/*
 * Extends the standard controller with an extra bar of buttons and routes each tap to one of the
 * callback interfaces passed in. Its only state of its own is the current index into list. That
 * index starts at the value given, moves through select from the list menu and from prev/next, and
 * goes back out with the cut and play-mode callbacks. setMediaPlayer wraps the player in a dynamic
 * proxy, so play and pause can be observed without changing the player. The bar's visibility
 * follows the standard controls as they show and hide.
 */
package com.mj.videoclip.video.controller;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.mj.videoclip.R;
import com.mj.videoclip.video.bean.VideoInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.List;

import xyz.doikki.videocontroller.StandardVideoController;
import xyz.doikki.videocontroller.component.TitleView;
import xyz.doikki.videoplayer.controller.IControlComponent;
import xyz.doikki.videoplayer.controller.MediaPlayerControl;

/**
 * The list player's controls: dkplayer's standard controls plus a bar with 列表 (pick an entry),
 * 上一个/下一个, 倍速, the play mode, 缩放, 小窗 and 画中画, each reported to the player's callback.
 * A pause by the user asks for the pause ad (Success_Playing(true)), a start by the user ends it (false).
 */
public class VideoController extends StandardVideoController {

    /**
     * The menu labels double as values: onClick parses the picked label with Float.parseFloat, so
     * each must stay a plain decimal. For example, picking index 4 sends 1.5f and labels the
     * button 1.5X.
     */
    private static final String[] SPEEDS = {"0.5", "0.75", "1.0", "1.25", "1.5", "2.0"};
    /**
     * Index order is the contract with the callback. The picked index goes out as sort_position,
     * and the constructor indexes this array with the sort_position it receives, so a value
     * outside 0..3 throws ArrayIndexOutOfBoundsException.
     */
    private static final String[] PATTERNS = {"顺序播放", "单曲循环", "列表循环", "随机播放"};
    /**
     * Only the index reaches Success_Zoom, so this order must match how the callback maps 0..3.
     */
    private static final String[] ZOOMS = {"适应", "16:9", "4:3", "裁切"};

    /**
     * Read only for names and bounds; nothing here adds or removes entries, and prev/next check
     * position against its size on each tap.
     */
    private final List<VideoInfo> list;
    private int position;
    private final Success success;
    private final Success_Speed successSpeed;
    private final Success_Pattern successPattern;
    private final Success_Cut successCut;
    private final Success_SmallWindow successSmallWindow;
    private final Success_Zoom successZoom;
    private final Success_Playing successPlaying;
    private final Success_PIP successPip;
    private final View bar;

    public VideoController(Context context, String intentType, List<VideoInfo> list, int position, int sort_position,
                           Success success, Success_Speed successSpeed, Success_Pattern successPattern,
                           Success_Cut successCut, Success_SmallWindow successSmallWindow, Success_Zoom successZoom,
                           Success_Playing successPlaying, Success_PIP successPip) {
        super(context);
        this.list = list;
        this.position = position;
        this.success = success;
        this.successSpeed = successSpeed;
        this.successPattern = successPattern;
        this.successCut = successCut;
        this.successSmallWindow = successSmallWindow;
        this.successZoom = successZoom;
        this.successPlaying = successPlaying;
        this.successPip = successPip;
        // Inflated with attachToRoot false and then added by hand, so the bar is a direct child of
        // this controller and its visibility can be set on its own.
        bar = LayoutInflater.from(context).inflate(R.layout.video_controller_bar, this, false);
        addView(bar);
        int[] ids = {R.id.tv_vc_list, R.id.tv_vc_prev, R.id.tv_vc_next, R.id.tv_vc_speed, R.id.tv_vc_mode,
                R.id.tv_vc_zoom, R.id.tv_vc_small, R.id.tv_vc_pip};
        // All eight buttons share this controller as their listener and onClick tells them apart
        // by id. A new button therefore needs both an id here and a branch there.
        for (int id : ids) {
            bar.findViewById(id).setOnClickListener(this);
        }
        ((TextView) bar.findViewById(R.id.tv_vc_mode)).setText(PATTERNS[sort_position]);
    }

    /** The user's play / pause from the controls goes through here. */
    @Override
    public void setMediaPlayer(MediaPlayerControl player) {
        // Each MediaPlayerControl call on this controller's player passes through the handler.
        // pause is reported as true and start as false, matched by method name, before the real
        // call runs.
        super.setMediaPlayer((MediaPlayerControl) Proxy.newProxyInstance(MediaPlayerControl.class.getClassLoader(),
                new Class[]{MediaPlayerControl.class}, (proxy, method, args) -> {
                    if ("pause".equals(method.getName())) {
                        successPlaying.Success(true);
                    } else if ("start".equals(method.getName())) {
                        successPlaying.Success(false);
                    }
                    try {
                        // args is null for no-argument methods such as start and pause, and
                        // Method.invoke treats null as no arguments.
                        return method.invoke(player, args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflective wrapper, so callers see the player's own
                        // exception rather than InvocationTargetException.
                        throw e.getCause();
                    }
                }));
    }

    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        super.onVisibilityChanged(isVisible, anim);
        // Keeps the extra bar in step with the standard controls; GONE means it takes no space
        // while hidden.
        bar.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_vc_list) {
            // The names are rebuilt each time the menu opens, so the dialog index is the list
            // index and current display names are shown.
            String[] names = new String[list.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = list.get(i).getDisplayName();
            }
            menu("列表", names, (d, i) -> {
                // select runs before the callback, so position and the title are already updated
                // when the player switches.
                select(i);
                success.Success(i);
            });
        } else if (id == R.id.tv_vc_prev) {
            // The callback fires even at the first entry, with the unchanged position. At position
            // 0, Success(0, 0) is sent and select is skipped.
            successCut.Success(position, 0);
            if (position > 0) {
                select(position - 1);
            }
        } else if (id == R.id.tv_vc_next) {
            successCut.Success(position, 1);
            // With 5 entries at position 4, Success(4, 1) still goes out, but position stays 4 and
            // the title is unchanged.
            if (position < list.size() - 1) {
                select(position + 1);
            }
        } else if (id == R.id.tv_vc_speed) {
            menu("倍速", SPEEDS, (d, i) -> {
                ((TextView) v).setText(SPEEDS[i] + "X");
                successSpeed.Success(Float.parseFloat(SPEEDS[i]));
            });
        } else if (id == R.id.tv_vc_mode) {
            menu("播放模式", PATTERNS, (d, i) -> {
                ((TextView) v).setText(PATTERNS[i]);
                // Sends the current index together with the chosen mode; the button label is set
                // here, not by the callback.
                successPattern.Success(position, i);
            });
        } else if (id == R.id.tv_vc_zoom) {
            menu("缩放", ZOOMS, (d, i) -> successZoom.Success(i));
        } else if (id == R.id.tv_vc_small) {
            successSmallWindow.Success();
        } else if (id == R.id.tv_vc_pip) {
            // Always sends true; nothing in this controller sends false to this callback.
            successPip.Success(true);
        } else {
            // Ids not in the bar fall back to the standard controller's own click handling.
            super.onClick(v);
        }
    }

    private void menu(String title, String[] items, DialogInterface.OnClickListener listener) {
        // Items dialog: the listener receives the tapped index, and the dialog closes after the
        // tap.
        new AlertDialog.Builder(getContext()).setTitle(title).setItems(items, listener).show();
    }

    /** The entry now playing: its name goes to the title. */
    private void select(int i) {
        position = i;
        // mControlComponents is the parent's map of added components. Every TitleView in it gets
        // the new name; if there is none, only position changes.
        for (IControlComponent component : mControlComponents.keySet()) {
            if (component instanceof TitleView) {
                ((TitleView) component).setTitle(list.get(i).getDisplayName());
            }
        }
    }

    public interface Success {
        void Success(int position);
    }

    public interface Success_Speed {
        void Success(float speed);
    }

    public interface Success_Pattern {
        void Success(int position, int sort_position);
    }

    /** b: 0 previous, 1 next. */
    public interface Success_Cut {
        void Success(int position, int b);
    }

    public interface Success_SmallWindow {
        void Success();
    }

    public interface Success_Zoom {
        void Success(int position);
    }

    public interface Success_Playing {
        void Success(boolean b);
    }

    public interface Success_PIP {
        void Success(boolean b);
    }
}
