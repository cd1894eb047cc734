/*
 * Lists the stored favorite tracks whose files still exist and plays them through a bound
 * ServiceMusic_Favorite. Rows are tapped to play, and each row has a menu and a favorite toggle; a
 * bottom bar has previous, play and next buttons. initData reads the DAO, builds AudioBean rows
 * with embedded cover art, reverses them and publishes that list through
 * Constant.MUSIC_BEAN_FAVORITE before binding the service. ConnectionService keeps the service in
 * Constant.MUSIC_SERVICE_FAVORITE, restores a saved track when its title still matches, and
 * registers callbacks that keep the bar's title, cover and play/pause icon current. Removing a
 * row, by unfavoriting or deleting the file, lowers the service's track position so indices stay
 * aligned.
 */
package com.mj.videoclip.main.activity.favorite;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoriteMusicDao;
import com.mj.videoclip.main.activity.favorite.adapter.MusicAdapter;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteMusic;
import com.mj.videoclip.utils.CustomLoadMoreView;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.mj.videoclip.video.bean.AudioBean;
import com.siberiadante.customdialoglib.BottomPopupWindow;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseFragment;
import com.yl.vlibrary.utils.GlideLoadUtils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fragment_Music extends VBaseFragment implements View.OnClickListener {
    RecyclerView recyclerView;
    ImageView ivNoFavorite, ivBottomMusicIcon, ivAudioUp, ivAudioStart, ivAudioNext;
    CardView cardview;
    RelativeLayout rlVideo, rlMusic;
    TextView tvMusicName;
    /**
     * One connection object, created in initData even when the list is empty; onDestroy unbinds
     * with it.
     */
    private ConnectionService connectionService;
    /**
     * Null until onServiceConnected delivers the binder, or until initData picks up an instance
     * kept in Constant.MUSIC_SERVICE_FAVORITE; the click handlers and setBitmapAndText call it
     * directly.
     */
    private ServiceMusic_Favorite myService;
    private FavoriteMusicDao favoriteMusicDao = null;
    //适配器集合
    private List<AudioBean> audioBeans;
    LinearLayout llBottom;
    FrameLayout mBannerContainer;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_favorite_music;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (myService != null) {
            setBitmapAndText();
        } else {
            ivAudioStart.setImageDrawable(getActivity().getDrawable(R.mipmap.player_ic_action_play_arrow));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the feed ad requested under the same "clip_music" tag that initData uses when
        // there are no favorites.
        Ad_Feed_Utils.cancelTag("clip_music");
    }

    @Override
    public void initData(View rootView, Bundle savedInstanceState) {
        favoriteMusicDao = MyApplication.getInstance().getDaoSession().getFavoriteMusicDao();
        initView(rootView);
        connectionService = new ConnectionService();
        audioBeans = new ArrayList<AudioBean>();
        // Reads every stored favorite. Records whose file is gone are skipped here but, unlike on
        // the photo tab, stay in the database.
        List<FavoriteMusic> list = favoriteMusicDao.queryBuilder().build().list();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                File file = new File(list.get(i).getPath());
                if (file.exists()) {
                    AudioBean audio = new AudioBean();
                    audio.setType(AudioBean.Type.LOCAL);
                    audio.setId(list.get(i).getMusic_id());
                    audio.setTitle(list.get(i).getTitle());
                    audio.setArtist(list.get(i).getArtist());
                    audio.setAlbum(list.get(i).getAlbum());
                    // The album id is set to 0 and not copied from the record.
                    audio.setAlbumId((long) 0);
                    audio.setCoverPath(list.get(i).getCoverPath());
                    audio.setDuration(list.get(i).getDuration());
                    audio.setPath(list.get(i).getPath());
                    audio.setFileName(list.get(i).getFileName());
                    audio.setFavorite(true);
                    // Cover art is read from the file synchronously for every row, so each track's
                    // metadata read happens before the list is shown.
                    audio.setBitmap(getBitmap(list.get(i).getPath()));
                    audioBeans.add(audio);
                }
            }
        }

        if (audioBeans.size() > 0) {
            // Reversed before it is published, so the adapter rows and
            // Constant.MUSIC_BEAN_FAVORITE share one order and a row position can be used as a
            // track index; e.g. records A,B,C appear as C,B,A, and position 0 is C.
            Collections.reverse(audioBeans);
            Constant.MUSIC_BEAN_FAVORITE = audioBeans;

            // The rows show the same list, so a removed row is no longer played either.
            MusicAdapter mAdapter = new MusicAdapter(R.layout.item_music_scan, getActivity());
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            RecyclerViewHelper.initRecyclerViewV(getActivity(), recyclerView, mAdapter);
            mAdapter.setNewData(audioBeans);
            mAdapter.loadMoreEnd();

            initOnClick(mAdapter);

            // Binding completes later. If an instance from an earlier bind is kept in Constant, it
            // is taken at once, and onServiceConnected then skips the position restore because
            // myService is already set.
            startService();
            if (Constant.MUSIC_SERVICE_FAVORITE != null) {
                myService = (ServiceMusic_Favorite) Constant.MUSIC_SERVICE_FAVORITE;
            }
            mBannerContainer.setVisibility(View.GONE);
        } else {
            // With no playable favorites the player area is hidden and the empty image is shown;
            // no service is bound in this case.
            rlMusic.setVisibility(View.GONE);
            ivNoFavorite.setVisibility(View.VISIBLE);
            mBannerContainer.setVisibility(View.GONE);
            Ad_Feed_Utils ad = new Ad_Feed_Utils();
            ad.show_ad(getActivity(), mBannerContainer, "clip_music");
        }
    }

    private void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        ivNoFavorite = rootView.findViewById(R.id.iv_no_favorite);
        ivBottomMusicIcon = rootView.findViewById(R.id.iv_bottom_music_icon);
        cardview = rootView.findViewById(R.id.cardview);
        rlVideo = rootView.findViewById(R.id.rl_video);
        tvMusicName = rootView.findViewById(R.id.tv_music_name);
        ivAudioUp = rootView.findViewById(R.id.iv_audio_up);
        ivAudioStart = rootView.findViewById(R.id.iv_audio_start);
        ivAudioNext = rootView.findViewById(R.id.iv_audio_next);
        llBottom = rootView.findViewById(R.id.ll_bottom);
        rlMusic = rootView.findViewById(R.id.rl_music);
        mBannerContainer = rootView.findViewById(R.id.banner_container);

        ivAudioUp.setOnClickListener(this);
        ivAudioStart.setOnClickListener(this);
        ivAudioNext.setOnClickListener(this);

        ThemeUtils.RenderIcon(ivAudioNext, getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon(ivAudioStart, getResources().getColor(R.color.ylContentIconColor));
        ThemeUtils.RenderIcon(ivAudioUp, getResources().getColor(R.color.ylContentIconColor));

    }

    private void initOnClick(MusicAdapter mAdapter) {
        // Every handler here works with the position passed at click time, which is why the
        // removals below also adjust the service's track index.
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                startMusic(position);
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.iv_more) {
                    // The popup's play (播放) and delete (删除) entries reuse the row position
                    // captured when the menu was opened.
                    String title = mAdapter.getData().get(position).getTitle();
                    new BottomPopupWindow(getActivity()).builder().setTitle(title, getResources().getColor(R.color.text_color), 16)
                            .setCancelable(false)
                            .setCanceled(true)
                            .addSheetItem("播放", getResources().getColor(R.color.blue), 16, new BottomPopupWindow.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    startMusic(position);
                                }
                            }).addSheetItem("删除", getResources().getColor(R.color.blue), 16, new BottomPopupWindow.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            deleteFile(adapter, position, mAdapter);
                        }
                    }).show();
                } else if (id == R.id.iv_favorite) {
                    // Every row starts as a favorite, so the first tap takes the checked branch.
                    // It removes the row and deletes all DAO records with that path. The other
                    // branch rebuilds a record from the bean's fields.
                    boolean checked = mAdapter.getData().get(position).isFavorite();
                    AudioBean audioBean = mAdapter.getData().get(position);
                    if (checked) {
                        try {
                            audioBean.setFavorite(false);
                            mAdapter.remove(position);
                            favoriteMusicDao.queryBuilder().where(FavoriteMusicDao.Properties.Path.eq(audioBean.getPath())).buildDelete().executeDeleteWithoutDetachingEntities();
                            // The service's position moves up with the rows below the removed one.
                            if (position <= myService.getMusicPosition()) {
                                // E.g. with index 3 playing, removing row 1 gives 2, and removing
                                // row 3 itself also gives 2; removing row 5 leaves 3.
                                myService.setMusicPosition(myService.getMusicPosition() - 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            audioBean.setFavorite(true);
                            mAdapter.notifyItemChanged(position);
                            FavoriteMusic favoriteMusic = new FavoriteMusic();
                            favoriteMusic.setMusic_id(audioBean.getId());
                            favoriteMusic.setTitle(audioBean.getTitle());
                            favoriteMusic.setArtist(audioBean.getArtist());
                            favoriteMusic.setAlbum(audioBean.getAlbum());
                            favoriteMusic.setAlbumId(audioBean.getAlbumId());
                            favoriteMusic.setCoverPath(audioBean.getCoverPath());
                            favoriteMusic.setDuration(audioBean.getDuration());
                            favoriteMusic.setPath(audioBean.getPath());
                            favoriteMusic.setFileName(audioBean.getFileName());
                            favoriteMusic.setFileSize(audioBean.getFileSize());
                            favoriteMusic.setDate(audioBean.getDate());
                            favoriteMusicDao.insert(favoriteMusic);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    private void startMusic(int position) {
        // Plays the tapped index and passes the service's current isPlaying state as the second
        // argument; a null service or a service error is caught and printed.
        try {
            if (myService.isPlaying()) {
                myService.start_music_to_position(position, true);
            } else {
                myService.start_music_to_position(position, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void startService() {
        // BIND_AUTO_CREATE creates the service if it is not running; the instance arrives later in
        // ConnectionService.onServiceConnected.
        Intent intent = new Intent();
        intent.setClass(getActivity(), ServiceMusic_Favorite.class);
        getActivity().bindService(intent, connectionService, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_audio_up) {
            myService.start_up_music();
        } else if (id == R.id.iv_audio_start) {
            myService.start_music();
        } else if (id == R.id.iv_audio_next) {
            myService.start_next_music();
        }
    }

    class ConnectionService implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The restore block runs only for the first instance received. The callbacks below are
            // set on every connection, including one where myService came from Constant.
            if (myService == null) {
                myService = ((ServiceMusic_Favorite.MyBinder) service).getMyService();
                Constant.MUSIC_SERVICE_FAVORITE = myService;
                if (audioBeans != null && audioBeans.size() > 0) {
                    // The saved track is restored only if its index is within the list and the
                    // title there still equals the saved name. E.g. saved index 2 with name X is
                    // restored only when row 2 is still X, so a shortened or changed list leaves
                    // the service position alone.
                    if (Constant.MUSIC_POSITION_FAVORITE != -1) {
                        if (Constant.MUSIC_POSITION_FAVORITE < audioBeans.size()) {
                            if (!TextUtils.isEmpty(Constant.MUSIC_NAME_FAVORITE)) {
                                if (audioBeans.get(Constant.MUSIC_POSITION_FAVORITE).getTitle().equals(Constant.MUSIC_NAME_FAVORITE)) {
                                    myService.setMusicPosition(Constant.MUSIC_POSITION_FAVORITE);
                                    setBitmapAndText();
                                }
                            }
                        }
                    }
                }
            }
            myService.setOnMediaPlayerStateChange(new ServiceMusic_Favorite.MediaPlayerStateChange() {

                @Override
                public void toPlayFinish() {
                    // Each callback first checks getActivity(), so nothing touches the views once
                    // the fragment has no activity.
                    if (getActivity() == null) {
                        return;
                    }
                    tvMusicName.setText("播放完成");
                    ivAudioStart.setImageDrawable(getActivity().getDrawable(R.mipmap.player_ic_action_play_arrow));

                }

                @Override
                public void toMusicUpOrNext(final Bitmap bitmap, final String name) {
                    if (getActivity() != null) {
                        // The update is posted to the UI thread, so the views change there
                        // whichever thread the service calls from; the cover falls back to
                        // image_music_default when the bitmap cannot be shown.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tvMusicName.setText(name);
                                ivAudioStart.setImageDrawable(getActivity().getDrawable(R.mipmap.player_ic_action_pause));
                                GlideLoadUtils.loadResource(MyApplication.getContext(), bitmap, R.mipmap.image_music_default, ivBottomMusicIcon);
                            }
                        });
                    }
                }

                @Override
                public void toStart(boolean state) {
                    if (getActivity() == null) {
                        return;
                    }
                    // True shows the pause icon. False shows the play icon and creates and
                    // initializes a new Ad_Screen_Utils with the activity on every such call.
                    if (state) {
                        ivAudioStart.setImageDrawable(getActivity().getDrawable(R.mipmap.player_ic_action_pause));
                    } else {
                        ivAudioStart.setImageDrawable(getActivity().getDrawable(R.mipmap.player_ic_action_play_arrow));
                        Ad_Screen_Utils screenUtils = new Ad_Screen_Utils();
                        screenUtils.init(getActivity());
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    private void setBitmapAndText() {
        // Syncs the bar from the service: cover from its bitmap, title from
        // Constant.MUSIC_BEAN_FAVORITE at the service's position, and icon from isPlaying. A
        // position of -1 leaves title and icon as they were. A null service or an out-of-range
        // index is caught after the cover step.
        try {
            Bitmap bitmap = myService.getBitmap();
            GlideLoadUtils.loadResource(getActivity(), bitmap, R.mipmap.image_music_default, ivBottomMusicIcon);
            int position = myService.getMusicPosition();
            if (position > -1) {
                String title = Constant.MUSIC_BEAN_FAVORITE.get(position).getTitle();
                tvMusicName.setText(title);
                if (myService.isPlaying()) {
                    ivAudioStart.setImageDrawable(getActivity().getDrawable(R.mipmap.player_ic_action_pause));
                } else {
                    ivAudioStart.setImageDrawable(getActivity().getDrawable(R.mipmap.player_ic_action_play_arrow));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteFile(BaseQuickAdapter adapter, int position, MusicAdapter mAdapter) {
        // Deletes the audio file itself, not just the favorite record. The record stays in the
        // database, and initData skips it later because the file no longer exists.
        CustomCancelDialog dialog = new CustomCancelDialog(getActivity(), "确认删除音乐? ", new CustomCancelDialog.Listener() {
            @Override
            public void callBack() {
                try {
                    String filePath = mAdapter.getData().get(position).getPath();
                    File file = new File(filePath);
                    boolean delete = file.delete();
                    // The media scanner is told about the path whether or not the delete
                    // succeeded, so the media store can drop the file.
                    updateGallery(mAdapter.getData().get(position).getPath());
                    if (delete && adapter.getData().size() > 0) {
                        mAdapter.remove(position);
                        // Rebinds the rows from the removed index to the end, because each of them
                        // now sits one position lower.
                        mAdapter.notifyItemRangeChanged(position, adapter.getData().size());
                        if (position <= myService.getMusicPosition()) {
                            myService.setMusicPosition(myService.getMusicPosition() - 1);
                        }
                        // Only a confirmed delete moves the player on to the next track.
                        myService.start_next_music();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }

    private void updateGallery(String filePath) {
        // Null MIME types and callback: the scan runs in the background and nothing waits for its
        // result.
        MediaScannerConnection.scanFile(getActivity(), new String[]{filePath}, null, null);
    }

    private Bitmap getBitmap(String path) {
        // Returns the embedded cover or null. It is null when the file is missing. It is also null
        // when there is no embedded picture: getEmbeddedPicture returns null, reading its length
        // throws, and the catch leaves cover_bitmap null. The retriever is released in finally on
        // every path where it was created.
        MediaMetadataRetriever mmr = null;
        byte[] cover = new byte[0];
        Bitmap cover_bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                mmr = new MediaMetadataRetriever();
                mmr.setDataSource(path);
                cover = mmr.getEmbeddedPicture();
                cover_bitmap = BitmapFactory.decodeByteArray(cover, 0, cover.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (mmr != null) {
                try {
                    mmr.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cover_bitmap;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbindService throws for a connection that is not bound, as when the list was empty and
        // startService never ran, so the call is wrapped and the exception only printed.
        try {
            if (connectionService != null) {
                if (getActivity() != null) {
                    getActivity().unbindService(connectionService);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
