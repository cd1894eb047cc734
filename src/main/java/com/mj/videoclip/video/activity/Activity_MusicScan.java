/*
 * Lists the device's music and drives the shared music service from it. On start it attaches the
 * service already stored in Constant.MUSIC_SERVICE_FAVORITE, if there is one, and binds the
 * service. Once the storage permission callback runs, it scans the media library on a background
 * thread, then, on the UI thread, stores the list in Constant.MUSIC_BEAN_FAVORITE and shows it.
 * Row taps, bottom-bar taps, favourites and deletes all act on that list by position, so the
 * adapter's rows and the service's track index must stay aligned. On destroy it unbinds, calls
 * start_music_loadad and clears the stored service.
 */
package com.mj.videoclip.video.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mj.videoclip.R;
import com.mj.videoclip.app.Constant;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.FavoriteMusicDao;
import com.mj.videoclip.main.activity.favorite.ServiceMusic_Favorite;
import com.mj.videoclip.main.activity.favorite.bean.FavoriteMusic;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.mj.videoclip.video.adapter.MusicScanAdapter2;
import com.mj.videoclip.video.bean.AudioBean;
import com.mj.videoclip.video.custom.CustomAudioPwMore;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.base.VBaseActivity;
import com.yl.vlibrary.utils.GlideLoadUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地音乐: the device's music files (media library, newest first) in MusicScanAdapter2 rows, played
 * by the bound ServiceMusic_Favorite, which plays Constant.MUSIC_BEAN_FAVORITE (this list while the
 * screen shows it). A row tap plays or pauses it, the bottom bar steps previous / play-pause / next,
 * the heart stores or drops a FavoriteMusic, and the row's popup plays, (un)favourites or deletes.
 */
public class Activity_MusicScan extends VBaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    TextView tvNoMusic, tvMusicName;
    ImageView ivBottomMusicIcon, ivAudioStart;
    private MusicScanAdapter2 mAdapter;
    private FavoriteMusicDao favoriteMusicDao;
    /**
     * Stays null until attach runs, either from the stored service in initData or on the first
     * bind. play and onClick do nothing while it is null; the popup receives it as it is.
     */
    private ServiceMusic_Favorite myService;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A player kept from an earlier screen stays the one in use, so only one ever plays.
            if (myService == null) {
                // Registers this screen's state listener on the bound service, then publishes the
                // service globally so later screens can reuse it.
                attach(((ServiceMusic_Favorite.MyBinder) service).getMyService());
                Constant.MUSIC_SERVICE_FAVORITE = myService;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected int intiLayout() {
        return R.layout.activity_music_scan;
    }

    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText("本地音乐");
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        recyclerView = findViewById(R.id.recycler_view);
        tvNoMusic = findViewById(R.id.tv_no_music);
        tvMusicName = findViewById(R.id.tv_music_name);
        ivBottomMusicIcon = findViewById(R.id.iv_bottom_music_icon);
        ivAudioStart = findViewById(R.id.iv_audio_start);
        ivAudioStart.setOnClickListener(this);
        findViewById(R.id.iv_audio_up).setOnClickListener(this);
        findViewById(R.id.iv_audio_next).setOnClickListener(this);

        // The third argument is an empty callback, so whatever the adapter reports through it is
        // ignored here.
        mAdapter = new MusicScanAdapter2(R.layout.item_music_scan, this, () -> {
        });
        RecyclerViewHelper.initRecyclerViewV(this, recyclerView, mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> play(position));
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_favorite) {
                toFavorite(position);
            } else if (view.getId() == R.id.iv_more) {
                // Popup action codes: 1 plays the row, 2 toggles its favourite and 4 deletes it.
                // Any other code does nothing here.
                new CustomAudioPwMore(this, mAdapter, position, myService, action -> {
                    if (action == 1) {
                        play(position);
                    } else if (action == 2) {
                        toFavorite(position);
                    } else if (action == 4) {
                        delete(position);
                    }
                }).showAsDropDown(view);
            }
        });
    }

    /**
     * The DAO is set here before any scan can start, because the scan runs only after the
     * permission request made at the end of this method.
     */
    @Override
    protected void initData() {
        favoriteMusicDao = MyApplication.getInstance().getDaoSession().getFavoriteMusicDao();
        // Attaching the stored service first wires the bottom bar before binding completes.
        // onServiceConnected then skips, because myService is already set.
        if (Constant.MUSIC_SERVICE_FAVORITE != null) {
            attach((ServiceMusic_Favorite) Constant.MUSIC_SERVICE_FAVORITE);
        }
        bindService(new Intent(this, ServiceMusic_Favorite.class), connection, Context.BIND_AUTO_CREATE);
        // The list is filled in onPermissionsResult, which ignores the request code, so any call
        // to it starts a scan.
        requestPermission(new String[]{LConstant.getStorePermission()}, 1001, true, false, "为了扫描您的本地音频文件，我们需要您的文件管理权限");
    }

    @Override
    protected void onPermissionsResult(int requestCode) {
        // The MediaStore query and the file-existence checks run off the UI thread. Only the
        // finished list is published on the UI thread, so the global list and the adapter change
        // in the same step.
        new Thread(() -> {
            List<AudioBean> list = scan();
            runOnUiThread(() -> {
                // The service's list and the adapter both get the scanned list in the same order,
                // so a position means the same track in each.
                Constant.MUSIC_BEAN_FAVORITE = list;
                mAdapter.setNewData(list);
                tvNoMusic.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            });
        }).start();
    }

    /** The media library's music files that exist, marked when a FavoriteMusic has their path. */
    private List<AudioBean> scan() {
        // A set of favourite paths turns each row's favourite check into one lookup instead of a
        // pass over every favourite.
        Set<String> favorites = new HashSet<>();
        for (FavoriteMusic music : favoriteMusicDao.loadAll()) {
            favorites.add(music.getPath());
        }
        List<AudioBean> list = new ArrayList<>();
        // Rows come newest first. try-with-resources closes the cursor even when
        // getColumnIndexOrThrow throws because a column is missing.
        try (Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC")) {
            // A null cursor leaves the list empty instead of throwing.
            while (c != null && c.moveToNext()) {
                String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                // Rows with a null DATA path or a missing file are skipped, so stale library
                // entries never reach the list or the player.
                if (path == null || !new File(path).exists()) {
                    continue;
                }
                AudioBean bean = new AudioBean();
                bean.setType(AudioBean.Type.LOCAL);
                bean.setId(c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID)));
                bean.setTitle(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                bean.setArtist(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                bean.setAlbum(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
                bean.setAlbumId(c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID)));
                bean.setDuration(c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                bean.setPath(path);
                bean.setFileName(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)));
                bean.setFileSize(c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)));
                bean.setDate(c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATE_ADDED)));
                // The favourite flag comes from an exact match on the path string, not on the
                // media id.
                bean.setFavorite(favorites.contains(path));
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * Setting the listener replaces any listener the service had before, so this screen's bottom
     * bar is the one that gets updated.
     */
    private void attach(ServiceMusic_Favorite service) {
        myService = service;
        myService.setOnMediaPlayerStateChange(new ServiceMusic_Favorite.MediaPlayerStateChange() {
            @Override
            public void toStart(boolean isAlling) {
                // Unlike the other two callbacks, this one is not posted with runOnUiThread, so it
                // relies on the service calling it on the main thread.
                ivAudioStart.setImageResource(isAlling ? R.mipmap.player_ic_action_pause : R.mipmap.player_ic_action_play_arrow);
            }

            @Override
            public void toMusicUpOrNext(Bitmap bitmap, String title) {
                runOnUiThread(() -> {
                    tvMusicName.setText(title);
                    ivAudioStart.setImageResource(R.mipmap.player_ic_action_pause);
                    GlideLoadUtils.loadResource(Activity_MusicScan.this, bitmap, R.mipmap.image_music_default, ivBottomMusicIcon);
                });
            }

            @Override
            public void toPlayFinish() {
                runOnUiThread(() -> {
                    tvMusicName.setText("播放完成");
                    ivAudioStart.setImageResource(R.mipmap.player_ic_action_play_arrow);
                });
            }
        });
    }

    /** Plays the row, or pauses / resumes it when it is the current track. */
    private void play(int position) {
        if (myService != null) {
            // The second argument is whether the service is playing at the moment of the tap, read
            // just before the call.
            myService.start_music_to_position(position, myService.isPlaying());
        }
    }

    private void toFavorite(int position) {
        // The bean is read from the adapter's current data, so the position has to match the list
        // as it stands after any earlier delete.
        AudioBean bean = mAdapter.getData().get(position);
        if (bean.isFavorite()) {
            // Deletes every FavoriteMusic with this path, duplicates included. The deleted
            // entities are not detached, so they stay in greenDAO's session cache.
            favoriteMusicDao.queryBuilder().where(FavoriteMusicDao.Properties.Path.eq(bean.getPath())).buildDelete().executeDeleteWithoutDetachingEntities();
        } else {
            // A null id lets the database assign the key; every other field of the row is copied
            // from the scanned bean.
            favoriteMusicDao.insert(new FavoriteMusic(null, bean.getId(), bean.getTitle(), bean.getArtist(), bean.getAlbum(), bean.getAlbumId(),
                    bean.getCoverPath(), bean.getDuration(), bean.getPath(), bean.getFileName(), bean.getFileSize(), bean.getDate()));
        }
        // The flag flips only after the database call returns, so if the insert or delete throws,
        // the row keeps its old state.
        bean.setFavorite(!bean.isFavorite());
        mAdapter.notifyItemChanged(position);
    }

    private void delete(int position) {
        new CustomCancelDialog(this, "确认删除音乐? ", () -> {
            String path = mAdapter.getData().get(position).getPath();
            // Only a successful delete updates the media library, the list and the player's
            // position. A failed delete changes nothing and shows no message.
            if (new File(path).delete()) {
                MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
                // The row leaves the list the player plays too; the service's position moves up
                // with the rows below the removed one.
                mAdapter.remove(position);
                // Worked example: with index 5 playing, deleting row 3 sets the position to 4, so
                // the same track stays current. Deleting row 5 itself also gives 4. Deleting row 7
                // leaves it at 5.
                if (myService != null && position <= myService.getMusicPosition()) {
                    myService.setMusicPosition(myService.getMusicPosition() - 1);
                }
            }
        }).show();
    }

    @Override
    public void onClick(View v) {
        // Bottom-bar taps are ignored until a service has been attached.
        if (myService == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_audio_up) {
            myService.start_up_music();
        } else if (id == R.id.iv_audio_start) {
            myService.start_music();
        } else if (id == R.id.iv_audio_next) {
            myService.start_next_music();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinds every time, even when the service came from the global and onServiceConnected
        // skipped it, because initData always bound the connection.
        unbindService(connection);
        // The service's position indexes this list: leaving stops it, and the favourites get a new player.
        if (myService != null) {
            myService.start_music_loadad();
            Constant.MUSIC_SERVICE_FAVORITE = null;
        }
    }
}
