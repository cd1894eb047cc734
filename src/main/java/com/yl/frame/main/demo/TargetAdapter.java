/*
 * Shows a two-level catalogue of TitleBean groups and Title2Bean entries in one list and turns
 * taps into navigation. A tap on a group toggles it through the base adapter's expand and
 * collapse, which insert or remove that group's entries in the data list. A tap on an entry passes
 * its numeric id to open. open maps the id to an Intent, often the shared media picker carrying a
 * tool keyword, and starts it only if one was built.
 */
package com.yl.frame.main.demo;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.mj.videoclip.encrypt.activity.GestureVerifyActivity;
import com.mj.videoclip.video.activity.Activity_ImageSacn2;
import com.mj.videoclip.video.activity.Activity_ImageSacn3;
import com.mj.videoclip.main.custom.Activity_To_URL;
import com.mj.videoclip.main.activity.favorite.Activity_Favorite;
import com.mj.videoclip.video.activity.Activity_ImageSacn;
import com.mj.videoclip.video.activity.Activity_MusicScan;
import com.mj.videoclip.video.activity.Clip_A_VideoHistory;
import com.mj.videoclip.video.activity.Clip_A_VideoSacn;
import com.mj.videoclip.video.vcvp.activity.VC_A_VideoScan_Slide;
import com.mj.videoclip.video.vcvp.activity.VC_A_VideoScan_TwoLines;
import com.yl.frame.R;
import com.yl.frame.bean.Title2Bean;
import com.yl.frame.bean.TitleBean;
import com.yl.frame.main.setting.Activity_Teamwork;
import com.yl.videocut.scanner.activity.Cut_Activity_PhotoScan;
import com.yl.videocut.works.activity.Cut_Activity_Photo_Works;
import com.yl.videocut.works.activity.Cut_Activity_VideoSacn;
import com.yl.videocut.cut.activity.Activity_m3u8_get;
import com.yl.videocut.utils.music.Cut_Activity_ChooseAudio;
import com.yl.videocut.utils.music.Cut_Activity_ChooseAudio2;
import com.yl.videocut.works.activity.Cut_Activity_AudioScan;

import java.util.List;

/**
 * The page catalogue: groups that expand and collapse on a tap, and entries that open their page
 * when this program has it.
 */
public class TargetAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public TargetAdapter(List<MultiItemEntity> data) {
        // The base adapter keeps this same list and grows or shrinks it as groups expand and
        // collapse, so indexes shift after each toggle.
        super(data);
        // Each item type gets its own layout. The beans' getItemType must return these same keys,
        // 0 for groups and 1 for entries, or the row has no layout.
        addItemType(TitleBean.TYPE, R.layout.item_target_title);
        addItemType(Title2Bean.TYPE, R.layout.item_target_entry);
        setOnItemClickListener((adapter, view, position) -> {
            // position indexes the current, partly expanded data, so the item is read from
            // getData() at tap time.
            MultiItemEntity item = getData().get(position);
            if (item instanceof TitleBean) {
                // isExpanded comes from AbstractExpandableItem; expand and collapse update the
                // flag and the visible rows together.
                if (((TitleBean) item).isExpanded()) {
                    collapse(position);
                } else {
                    expand(position);
                }
            } else {
                // Anything that is not a group is cast to Title2Bean, so a new item type needs its
                // own branch before this cast.
                open(view.getContext(), ((Title2Bean) item).id);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        // Both layouts use the tv_title id; only entries also fill tv_id, with their number.
        if (item instanceof TitleBean) {
            helper.setText(R.id.tv_title, ((TitleBean) item).title);
        } else {
            Title2Bean bean = (Title2Bean) item;
            helper.setText(R.id.tv_title, bean.title);
            helper.setText(R.id.tv_id, String.valueOf(bean.id));
        }
    }

    /** Opens the page of a catalogue id; ids of pages this program lacks do nothing. */
    private void open(Context context, int id) {
        // Stays null for ids without a case, so the check at the end skips startActivity.
        Intent intent = null;
        switch (id) {
            case 22:
                intent = new Intent(context, Activity_Teamwork.class);
                break;
            case 1042:
                intent = new Intent(context, Activity_ImageSacn2.class).putExtra("type", "photo");
                break;
            case 1046:
                intent = new Intent(context, Activity_ImageSacn3.class).putExtra("type", "photo");
                break;
            case 1004:
                intent = new Intent(context, Activity_To_URL.class);
                // Activity_To_URL receives its own index, 1017, which differs from the catalogue
                // id 1004 that chose it.
                intent.putExtra("index", 1017);
                break;
            case 2001:
                // The 2001 to 2015 and 2049 tools, except 2008 and 2016, all open the same picker
                // and differ only in the type keyword, which the picker receives as is.
                intent = cutPicker(context, "addvideo");
                break;
            case 2002:
                intent = cutPicker(context, "sizing");
                break;
            case 2003:
                intent = cutPicker(context, "cut_time");
                break;
            case 2004:
                intent = cutPicker(context, "gain_audio");
                break;
            case 2005:
                intent = cutPicker(context, "video_pts");
                break;
            case 2006:
                intent = cutPicker(context, "cut_zip");
                break;
            case 2007:
                intent = cutPicker(context, "photo2video");
                break;
            case 2009:
                intent = cutPicker(context, "video_rotation");
                break;
            case 2010:
                intent = cutPicker(context, "bg_audio");
                break;
            case 2011:
                intent = cutPicker(context, "upend_audio");
                break;
            case 2012:
                intent = cutPicker(context, "video_mirror");
                break;
            case 2013:
                intent = cutPicker(context, "addWatermark");
                break;
            case 2014:
                intent = cutPicker(context, "gain_video");
                break;
            case 2015:
                intent = cutPicker(context, "2GIF");
                break;
            case 2016:
                intent = new Intent(context, Cut_Activity_VideoSacn.class);
                break;
            case 2018:
                // Photo works screen with the cut_photo type, unlike 2016, which opens the video
                // works screen with no extra.
                intent = new Intent(context, Cut_Activity_Photo_Works.class).putExtra("type", "cut_photo");
                break;
            case 2049:
                intent = cutPicker(context, "cut_change");
                break;
            case 1002:
                intent = new Intent(context, Activity_ImageSacn.class).putExtra("type", "photo");
                break;
            case 1001:
                intent = new Intent(context, Activity_MusicScan.class);
                break;
            case 1008:
                intent = new Intent(context, Activity_Favorite.class);
                break;
            case 1005:
                // Ids 1005, 1006 and 1007 differ only in the third argument of gate (null, "video"
                // or "pic"); 1012 uses the setting_upPwd flow instead of home.
                intent = GestureVerifyActivity.gate(context, "home", null);
                break;
            case 1006:
                intent = GestureVerifyActivity.gate(context, "home", "video");
                break;
            case 1007:
                intent = GestureVerifyActivity.gate(context, "home", "pic");
                break;
            case 1012:
                intent = GestureVerifyActivity.gate(context, "setting_upPwd", null);
                break;
            case 1000:
                intent = new Intent(context, Clip_A_VideoSacn.class);
                break;
            case 1022:
                intent = new Intent(context, VC_A_VideoScan_Slide.class);
                break;
            case 1023:
                intent = new Intent(context, VC_A_VideoScan_TwoLines.class);
                break;
            case 1024:
                intent = new Intent(context, Clip_A_VideoHistory.class);
                break;
            case 1043:
                // 1000, 1043 and 1044 open the same scan screen and differ only in the module
                // extra, which 1000 does not set.
                intent = new Intent(context, Clip_A_VideoSacn.class).putExtra("module", "two_column");
                break;
            case 1044:
                intent = new Intent(context, Clip_A_VideoSacn.class).putExtra("module", "favorite");
                break;
            case 2008:
                // 2008 and 2038 pass the same extras to two different chooser screens; num is 9
                // for both, and 1 for cut_audio at 2047.
                intent = new Intent(context, Cut_Activity_ChooseAudio.class).putExtra("type", "add_audio").putExtra("num", 9);
                break;
            case 2017:
                intent = new Intent(context, Cut_Activity_AudioScan.class);
                break;
            case 2038:
                intent = new Intent(context, Cut_Activity_ChooseAudio2.class).putExtra("type", "add_audio").putExtra("num", 9);
                break;
            case 2047:
                intent = new Intent(context, Cut_Activity_ChooseAudio.class).putExtra("type", "cut_audio").putExtra("num", 1);
                break;
            case 2048:
                intent = new Intent(context, Activity_m3u8_get.class);
                break;
        }
        // A null Intent means the id has no case here, and the tap then shows nothing to the user.
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /** The 剪辑 media picker for a tool, as F_Cut_Home opens it. */
    private static Intent cutPicker(Context context, String type) {
        // Each call builds a fresh Intent, so the extras of one tap never carry over to another.
        return new Intent(context, Cut_Activity_PhotoScan.class).putExtra("type", type);
    }
}
