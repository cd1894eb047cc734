/*
 * Styled confirmation dialog whose texts and buttons depend on a type string. The constructor
 * stores the context, type and listener, and the views are built in onCreate. Only the "playUrl"
 * type is configured: it shows an invalid-link message, hides the left button and turns the right
 * button into an OK action. That action closes the dialog and then calls the listener. With any
 * other type the layout shows as inflated.
 */
package com.mj.videoclip.main.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mj.videoclip.R;

/**
 *  确认对话框
 */
public class VideoClipDialog extends Dialog {
    private View contentView;
    private LayoutInflater inflater;
    private Context mContext;
    private String type;
    /**
     * The inflater is made here so that setViews can use it when onCreate runs.
     */
    public VideoClipDialog(Context context,String type,Listener listener) {
        super(context, R.style.CustomDialog);
        this.listener=listener;
        this.mContext=context;
        this.type=type;
        inflater = LayoutInflater.from(context);
    }
    public interface Listener{
        void callBack();
    }
    private Listener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setViews();
    }


    private void setViews(){
         contentView = inflater.inflate(R.layout.videoclip_dialog, null);
         setContentView(contentView);
         ImageView iv_left=contentView.findViewById(R.id.iv_left);
         ImageView iv_right=contentView.findViewById(R.id.iv_right);
         TextView tv_content=contentView.findViewById(R.id.tv_content);
         TextView tv_title=contentView.findViewById(R.id.tv_title);
         // Calling equals on the literal means a null type simply skips this setup.
         if ("playUrl".equals(type)){
                 tv_title.setText("此链接并非有效链接");
                 tv_content.setText("请输入正确的链接地址，请输入'https'开头并且以'.mp4'结尾的地址。");
                 tv_content.setGravity(Gravity.CENTER);
                 iv_left.setVisibility(View.GONE);
                 iv_right.setImageDrawable(mContext.getDrawable(R.mipmap.image_ok_return));
                 iv_right.setOnClickListener(new View.OnClickListener() {
                     @Override
                     public void onClick(View view) {
                         // The dialog is dismissed before the callback, so the listener may open
                         // another dialog or screen.
                         dismiss();
                         if(listener!=null){
                             listener.callBack();
                         }
                     }
                 });
                 // Both outside taps and the back key are ignored, so the OK button is the only
                 // way to close the dialog and reach the callback.
                 setCanceledOnTouchOutside(false);
                 setCancelable(false);
         }

    }


}
