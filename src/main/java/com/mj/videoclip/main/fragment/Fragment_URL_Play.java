/*
 * Lets the user type a link, saves it in the play-history table and opens it in Activity_WebView
 * once the interstitial ad callback fires. On every resume it reloads the history and reverses the
 * queried order. If the history has rows, they are listed with an ad slot inserted at position 1.
 * If it is empty, the list is hidden and a feed ad is shown in the container. Tapping a history
 * name reopens that link according to its stored type. Deleting asks for confirmation, then
 * removes the row from both the table and the adapter. onPause cancels feed ads tagged "url_play",
 * the same tag used when showing them.
 */
package com.mj.videoclip.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.views.shape.ShapeTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.mj.videoclip.R;
import com.mj.videoclip.app.MyApplication;
import com.mj.videoclip.db.HistoryPlayDao;
import com.mj.videoclip.fm.adapter.HistoryPlayAdapter;
import com.yl.frame.main.setting.Activity_WebView;
import com.mj.videoclip.main.bean.HistoryPlay;
import com.mj.videoclip.main.bean.UrlBean;
import com.mj.videoclip.utils.CustomLoadMoreView;
import com.mj.videoclip.utils.RecyclerViewHelper;
import com.mj.videoclip.utils.Toa;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.ad.view.CustomCancelDialog;
import com.yl.vlibrary.base.VBaseFragment;
import com.yl.vlibrary.utils.LogK;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Fragment_URL_Play extends VBaseFragment implements View.OnClickListener {
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_url_play;
    }

    @Override
    public void initData(View view, Bundle savedInstanceState) {
        // Views are bound in this overload. The other initData overload is empty.
        mFeedContainer=view.findViewById(R.id.feed_container);
        etUrl=view.findViewById(R.id.et_url);
        tvUrlStart=view.findViewById(R.id.tv_url_start);
        tvUrlStart.setOnClickListener(this);
        recyclerView=view.findViewById(R.id.recycler_view);
        ImageView iv_link_tag = view.findViewById(R.id.iv_link_tag);
        ThemeUtils.RenderIcon(iv_link_tag, getResources().getColor(R.color.ylContentDivIconColor));
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
    FrameLayout mFeedContainer;
    EditText etUrl;
    ShapeTextView tvUrlStart;
    RecyclerView recyclerView;
    /**
     * This DAO is used for reading the list and for deletes. insertDB fetches its own DAO.
     */
    private HistoryPlayDao historyPlayDao=new MyApplication().getDaoSession().getHistoryPlayDao();

    @Override
    public void onResume() {
        super.onResume();
        // The history is re-queried on each resume, so links saved before leaving for the WebView
        // show up when the user returns.
        history_list=historyPlayDao.queryBuilder().list();
        initRecyclerView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Ad_Feed_Utils.cancelTag("url_play");
    }
    private List<HistoryPlay> history_list;
    private List<UrlBean> new_list;
    private void initRecyclerView(){
        // The row list and the adapter are rebuilt on every call, replacing the previous ones.
        new_list=new ArrayList<>();
        Collections.reverse(history_list);
        if(history_list!=null&&history_list.size()>0){
            mFeedContainer.setVisibility(View.GONE);
           recyclerView.setVisibility(View.VISIBLE);
            int int_history_index=0;
            // The loop runs size + 1 times and puts an ad row at index 1, with history rows
            // filling the other slots in order. History [A, B, C] becomes [A, ad, B, C], and a
            // single entry [A] becomes [A, ad].
            for(int i=0;i<(history_list.size()+1);i++){//在第二个位置插入信息流广告
               UrlBean bean=new UrlBean();
               if(i==1){
                   bean.setType("ad");
               }else{
                 if(int_history_index<history_list.size()){
                     bean.setName(history_list.get(int_history_index).getName());
                     bean.setType(history_list.get(int_history_index).getType());
                     bean.setUrl(history_list.get(int_history_index).getUrl());
                     int_history_index++;
                 }
               }
               new_list.add(bean);
            }
            HistoryPlayAdapter mAdapter=new HistoryPlayAdapter(R.layout.item_history_play,getActivity());
            mAdapter.setLoadMoreView(new CustomLoadMoreView());
            RecyclerViewHelper.initRecyclerViewV(getActivity(),recyclerView, mAdapter);
            mAdapter.setNewData(new_list);
            // Marking load-more as ended means the whole list shows at once, with no paging.
            mAdapter.loadMoreEnd();
            initOnClick(mAdapter);
        }else{
            recyclerView.setVisibility(View.GONE);
            mFeedContainer.setVisibility(View.VISIBLE);
            new Ad_Feed_Utils().show_ad(getActivity(),mFeedContainer,"url_play", 26);
        }
    }

    private void initOnClick(HistoryPlayAdapter mAdapter) {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id= view.getId();
                // Positions count the ad row, because the adapter data is new_list.
                if(id==R.id.tv_url_name){
                  openUrl(position,mAdapter);
                }else if (id==R.id.iv_del){//删除
                    new CustomCancelDialog(getActivity(), "确认删除历史记录? ", new CustomCancelDialog.Listener() {
                        @Override
                        public void callBack() {
                            try {
                                // Every table row whose name equals this item's name is deleted.
                                // insertDB stores the URL as the name, so this removes the record
                                // for that link. If the delete throws, the adapter is left
                                // unchanged.
                                historyPlayDao.queryBuilder().where(HistoryPlayDao.Properties.Name.eq(((UrlBean) mAdapter.getData().get(position)).getName())).buildDelete().executeDeleteWithoutDetachingEntities();
                                mAdapter.remove(position);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }).show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id= view.getId();
        if(id==R.id.tv_url_start){
            to_start();
        }
    }

    private void to_start() {
        // Surrounding spaces are trimmed first, so input made only of spaces counts as empty.
        String url= etUrl.getText().toString().trim();
        if(!TextUtils.isEmpty(url)){
            // Any text that begins with "http" passes this check, which includes "https".
            if(url.startsWith("https")||url.startsWith("http")){
                new Ad_Screen_Utils().showInterFullAd(getActivity(), new Ad_Screen_Utils.CQP() {
                    @Override
                    public void success(boolean isAdShow) {
                        Intent intent=new Intent(getActivity(), Activity_WebView.class);
                        intent.putExtra("s_url",url);
                        startActivity(intent);
                    }
                });
                // The link is saved right after the ad is requested, without waiting for its
                // callback, so it is recorded even before the WebView opens.
                insertDB(url,"video_url");
            }else{
                Toast.makeText(getActivity(), "暂不支持此类型地址,请填写正确的视频地址,'http'开头或'https'开头的视频链接", Toast.LENGTH_SHORT).show();
            }
        }else{
            // Clearing the field in the callback also removes any leftover whitespace.
            new CustomCancelDialog(getActivity(), "视频地址不能为空", false, new CustomCancelDialog.Listener() {
                @Override
                public void callBack() {
                    etUrl.setText("");//清空数据
                }
            }).show();

        }
    }
    private void insertDB(String url,String type) {
        LogK.e("url="+url+"  type="+type);
        HistoryPlayDao historyPlayDao = new MyApplication().getDaoSession().getHistoryPlayDao();

        // The lookup is by exact URL. Entering the same link twice leaves one row, and a different
        // spelling of the same address adds a new row.
        List<HistoryPlay> list = new MyApplication().getDaoSession().getHistoryPlayDao().queryBuilder().where(HistoryPlayDao.Properties.Url.eq(url)).build().list();
        if (list == null || list.size() == 0) {//判断重复，若重复可不在写入
            HistoryPlay history = new HistoryPlay();
            history.setName(url);
            history.setType(type);
            history.setUrl(url);
            historyPlayDao.insert(history);
        }
    }
    private void openUrl(int position, HistoryPlayAdapter mAdapter) {
        String type= ((UrlBean) mAdapter.getData().get(position)).getType();
        String url= ((UrlBean) mAdapter.getData().get(position)).getUrl();
        // Both known types open the WebView after the ad callback. The ad row and any other type
        // fall to the toast.
        switch (type){
            case "web_url":
                new Ad_Screen_Utils(getActivity(), true, new Ad_Screen_Utils.CQP() {
                    @Override
                    public void success(boolean isAdShow) {
                        Intent intent=new Intent(getActivity(), Activity_WebView.class);
                        intent.putExtra("s_url", url);
                        startActivity(intent);
                    }
                });
                break;
            case "video_url":
                new Ad_Screen_Utils(getActivity(), true, new Ad_Screen_Utils.CQP() {
                    @Override
                    public void success(boolean isAdShow) {
                        Intent intent=new Intent(getActivity(), Activity_WebView.class);
                        intent.putExtra("s_url", url);
                        startActivity(intent);
                    }
                });
                break;
                default:
                    Toa.to_msg("暂不支持此播放链接！请输入选择链接地址",getActivity());
                    break;
        }
    }
}
