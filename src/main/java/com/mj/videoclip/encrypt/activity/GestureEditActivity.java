/*
 * Lets the user set a gesture password by drawing it twice. The GestureContentView callback drives
 * a two-stage flow: the first drawing must pass isInputPassValidate, and the second must equal it.
 * On a match the code is written to the gesture table through PublicSQLiteOpenHelper. A delayed
 * runnable then saves it with WyFileUtil and closes or redirects according to the "type" extra.
 * Tip texts and line clearing are timed through mHandler with one-second delays.
 */
package com.mj.videoclip.encrypt.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mj.videoclip.R;
import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.mj.videoclip.encrypt.view.GestureContentView;
import com.mj.videoclip.encrypt.view.GestureDrawline;
import com.mj.videoclip.utils.WyFileUtil;
import com.yl.vlibrary.utils.ThemeUtils;
import com.yl.vlibrary.utils.TitleBarUtils;

public class GestureEditActivity extends AppCompatActivity {
    static final String TABLES_NAME_GESTURE = "gesture_password";
    public static final int GESTURE_TIME = 8;


    private GestureContentView mGestureContentView;

    private RelativeLayout mGestureContainer;

    /**
     * Holds the first valid drawing; once set, nothing resets it.
     */
    private String mFirstPassword = null;
    /**
     * Turns false after the first valid drawing and never back, so a mismatched confirmation asks
     * for the same code again rather than starting over.
     */
    private boolean mIsFirstInput = true;
    private TextView tv_texttip;

    private PublicSQLiteOpenHelper sqliteInstance;
    private SQLiteDatabase database;
    private String type;

    TextView tvTitle;
    ImageView ivBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_edit_layout);
        TitleBarUtils.hideTitle(false, this);
        // Routing key read by setGestureOkFinish: "video_encryption", "home" or "setting_upPwd".
        type = getIntent().getStringExtra("type");

        tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("设置手势密码");

        tv_texttip = findViewById(R.id.tv_edit_texttip);
        mGestureContainer = findViewById(R.id.fl_edit_gesture_container);

        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        // mHandler and the runnables are fields initialised at construction, so they exist before
        // this callback can fire, even though they are declared lower down.
        mGestureContentView = new GestureContentView(this, false, "",
                new GestureDrawline.GestureCallBack() {

                    @Override
                    public void onGestureCodeInput(String inputCode) {
                        if (mIsFirstInput) {
                            // Too short: show the warning, clear the line after a second and
                            // restore the set-pattern tip at the same moment; the flow stays in
                            // the first stage.
                            if (!isInputPassValidate(inputCode)) {
                                tv_texttip.setText(getResources().getString(R.string.drawguesturewarning));
                                mGestureContentView.clearDrawlineState(1000L);
                                mHandler.postDelayed(connect4Dot, 1000L);
                            } else {
                                mFirstPassword = inputCode;
                                tv_texttip.setText(getResources().getString(R.string.drawguestureagain));
                                mHandler.postDelayed(clearGreenLine, 1000L);
                                mIsFirstInput = false;
                            }
                        }else {
                            // Match: save to the database, updating the existing row when the
                            // count query reports one and inserting otherwise, with "8" as the
                            // second value. The file write and navigation follow a second later.
                            if (inputCode.equals(mFirstPassword)) {
                                tv_texttip.setText(getResources().getString(R.string.your_gesture_code));
                                sqliteInstance = new PublicSQLiteOpenHelper(GestureEditActivity.this);
                                database = sqliteInstance.getWritableDatabase();
                               if(sqliteInstance.queryGestureTableCount(database)){
                                   sqliteInstance.updateGestureInfo(database,mFirstPassword,"8");
                               }else {
                                   sqliteInstance.insertGestureInfo(database, mFirstPassword, "8");
                               }
                                mHandler.postDelayed(setGestureOkFinish, 1000L);
                            } else {
                                // Mismatch: a too-short drawing gets the warning and a
                                // valid-length one the draw-again tip. Either way the line clears
                                // and the flow stays in the confirmation stage.
                                if (!isInputPassValidate(inputCode)) {
                                    tv_texttip.setText(getResources().getString(R.string.drawguesturewarning));
                                    mGestureContentView.clearDrawlineState(1000L);
                                    mHandler.postDelayed(connect4Dot, 1000L);
                                } else {
                                    tv_texttip.setText(getResources().getString(R.string.drawagain));
                                    mGestureContentView.clearDrawlineState(1000L);
                                    mHandler.postDelayed(changeText2again, 1000L);
                                }
                            }
                        }
                    }

                    @Override
                    public void onPointDown() {
                    }

                    @Override
                    public void checkedSuccess() {
                    }

                    @Override
                    public void checkedFail() {
                    }

                    @Override
                    public void onGestureLineMove() {
                        // Replaces the tip while the finger is still drawing.
                        tv_texttip.setText(getResources().getString(R.string.release_hande_when_finish));
                    }
                });
        mGestureContentView.setParentView(mGestureContainer);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created on the main thread, so the delayed runnables run on the UI thread. onDestroy removes
     * the ones still pending, so none fires after the activity is gone.
     */
    Handler mHandler = new Handler();

    // 清空连接线
    Runnable clearGreenLine = new Runnable() {
        @Override
        public void run() {
            // 清理连接线
            mGestureContentView.clearDrawlineState(0L);
        }
    };

    // 恢复提示连接4个点
    Runnable connect4Dot = new Runnable() {
        @Override
        public void run() {
            tv_texttip.setText(getResources().getString(R.string.set_gesture_pattern));
        }

    };
    Runnable setGestureOkFinish = new Runnable() {
        @Override
        public void run() {
            // Runs one second after a matching confirmation, when mFirstPassword holds the
            // confirmed code.
            WyFileUtil.createPwdFile(GestureEditActivity.this, mFirstPassword);
            // "video_encryption" and "setting_upPwd" just close. "home" opens the encryption home,
            // passing on the "tag" extra this activity received, then closes. Any other or missing
            // type leaves the activity open.
            if (!TextUtils.isEmpty(type) && "video_encryption".equals(type)) {
                finish();
            } else if ("home".equals(type)) {
                Intent i = new Intent(GestureEditActivity.this, Activity_Encrypt_Home.class);
                i.putExtra("tag", getIntent().getStringExtra("tag"));
                startActivity(i);
                finish();
            } else if ("setting_upPwd".equals(type)) {
                finish();
            }
        }
    };

    // 恢复提示再次绘制
    Runnable changeText2again = new Runnable() {
        @Override
        public void run() {
            tv_texttip.setText(getResources().getString(R.string.drawguestureagain));
        }
    };


    // 输入的密码是否符合要求
    private boolean isInputPassValidate(String inputPassword) {
        // Null, empty or fewer than four characters is rejected: "123" fails and "1234" passes.
        if (TextUtils.isEmpty(inputPassword) || inputPassword.length() < 4) {
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
