package com.mj.videoclip.encrypt.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mj.videoclip.R;
import com.mj.videoclip.encrypt.util.PublicSQLiteOpenHelper;
import com.mj.videoclip.encrypt.view.GestureContentView;
import com.mj.videoclip.encrypt.view.GestureDrawline;
import com.mj.videoclip.utils.Toa;
import com.mj.videoclip.utils.WyFileUtil;
import com.yl.vlibrary.utils.ThemeUtils;
import com.yl.vlibrary.utils.TitleBarUtils;

/**
 * Asks for the stored gesture password. A match opens the private folder (passing "tag"), or with
 * "type" setting_upPwd the editor for a new password; a mismatch lets the user draw again until the
 * attempts stored with the password are used up.
 */
public class GestureVerifyActivity extends AppCompatActivity {

    private GestureContentView mGestureContentView;
    private TextView tv_texttip;
    private int attempts;

    /**
     * The way into the private folder, taken as VideoClip_Local.toEncrypt takes it: verify the stored
     * password (a key-file password is copied into the table first), or set one when there is none.
     * type: "home" leads on to the folder, "setting_upPwd" to a new password.
     */
    public static Intent gate(Context context, String type, String tag) {
        // This screen is the default target. It switches to the editor only when neither the table
        // nor the key file holds a password.
        Class<?> cls = GestureVerifyActivity.class;
        // The helper and its database are closed before the Intent is returned.
        try (PublicSQLiteOpenHelper helper = new PublicSQLiteOpenHelper(context)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            if (!helper.queryGestureTableCount(db)) {
                String pwd = WyFileUtil.getFilePwd(context);
                if (TextUtils.isEmpty(pwd)) {
                    cls = GestureEditActivity.class;
                } else {
                    // A key-file password is copied in with 8 attempts, so the verify screen finds
                    // a row to read.
                    helper.insertGestureInfo(db, pwd, "8");
                }
            }
        }
        return new Intent(context, cls).putExtra("type", type).putExtra("tag", tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_edit_layout);
        TitleBarUtils.hideTitle(false, this);
        ((TextView) findViewById(R.id.tv_title)).setText("验证手势密码");
        tv_texttip = findViewById(R.id.tv_edit_texttip);
        tv_texttip.setText("请绘制您的手势密码");
        ImageView ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(v -> finish());
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));

        // If the table has no row, password stays "" and attempts stays 0. A drawn code has at
        // least one digit, so it never matches, and the first failure ends the screen.
        String password = "";
        try (PublicSQLiteOpenHelper helper = new PublicSQLiteOpenHelper(this);
             Cursor c = helper.getReadableDatabase().rawQuery("SELECT password, time FROM " + GestureEditActivity.TABLES_NAME_GESTURE, null)) {
            if (c.moveToFirst()) {
                password = c.getString(0);
                // Only the first row is read. Its time column holds the attempt count as text.
                attempts = Integer.parseInt(c.getString(1));
            }
        }
        mGestureContentView = new GestureContentView(this, true, password, new GestureDrawline.GestureCallBack() {
            @Override
            public void onGestureCodeInput(String inputCode) {
            }

            @Override
            public void onPointDown() {
            }

            @Override
            public void checkedSuccess() {
                Intent i;
                // type is read from this Activity's own Intent, as gate set it.
                if ("setting_upPwd".equals(getIntent().getStringExtra("type"))) {
                    i = new Intent(GestureVerifyActivity.this, GestureEditActivity.class).putExtra("type", "setting_upPwd");
                } else {
                    i = new Intent(GestureVerifyActivity.this, Activity_Encrypt_Home.class).putExtra("tag", getIntent().getStringExtra("tag"));
                }
                startActivity(i);
                finish();
            }

            @Override
            public void checkedFail() {
                // The count lives only in this field and is not written back here. Reopening the
                // screen starts again from the stored count.
                attempts--;
                if (attempts <= 0) {
                    Toa.to_msg("手势密码错误次数过多，请稍后再试", GestureVerifyActivity.this);
                    finish();
                } else {
                    tv_texttip.setText("密码错误，还可以再输入" + attempts + "次");
                    // The pattern shows red for 1000 ms and the grid stays untouchable until it
                    // clears.
                    mGestureContentView.clearDrawlineState(1000L);
                }
            }

            @Override
            public void onGestureLineMove() {
            }
        });
        mGestureContentView.setParentView(findViewById(R.id.fl_edit_gesture_container));
    }
}
