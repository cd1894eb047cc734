/*
 * Shows a user agreement screen whose text comes from the layout, with the placeholders app_name,
 * company_name, company_tel and company_address filled in once in onCreate. Company details come
 * from the string resource companys, which is AES-decrypted and parsed as a JSON list of
 * YlPolicyCompany. The first entry whose remark contains the current channel supplies the value.
 * Each of the three getters repeats the decrypt and parse on its own, so the lookup runs three
 * times per screen.
 */
package com.yl.frame.main.setting;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.frame.bean.YlPolicyCompany;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.utils.ThemeUtils;
import com.yl.vlibrary.utils.aes.AESSecurityUtil;

import java.util.List;

public class Activity_Teamwork extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.textview)
    TextView textview;

    @Override
    protected int intiLayout() {
        return R.layout.activity_teamwork_layout;
    }

    @Override
    protected void initData() {
        // The title is fixed text, and the back icon is tinted with the title bar colour so it
        // matches the bar.
        tvTitle.setText("用户协议");
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound fields are null until this call, so the template read below must come after
        // it.
        ButterKnife.bind(this);
        // The template text is the agreement as written in the layout, and it still holds the
        // placeholder words at this point.
        String s = textview.getText().toString();
        s = s.replaceAll("app_name", getResources().getString(R.string.app_name));
        // replaceAll treats its first argument as a regex and its replacement as a pattern, where
        // $ and backslash have special meaning. When no company matches, the placeholder becomes
        // an empty string.
        s = s.replaceAll("company_name", getCompanyName());
        s = s.replaceAll("company_tel", getPhone());
        s = s.replaceAll("company_address",getAddress());

        textview.setText(s);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Returns the company of the first entry whose remark contains the channel. Any exception,
     * such as a failed decrypt, a null list or a null remark, is printed and "" is returned.
     */
    private String getCompanyName() {
        String name = "";
        try {
            String content = getResources().getString(R.string.companys);
            content = AESSecurityUtil.getInstance().decrypt(content);
            List<YlPolicyCompany> companyList = JSON.parseArray(content, YlPolicyCompany.class);
            for (YlPolicyCompany co : companyList) {
                // This is a substring test, so a channel "ab" matches a remark "x,ab,y". Only the
                // first matching entry counts, because of the break.
                if (co.getRemark().contains(LApp.getChannel())) {
                    name = co.getCompany();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * Uses the same decrypt, parse and first-match rule as getCompanyName, but returns the
     * address; it also falls back to "".
     */
    private String getAddress() {
        String address = "";
        try {
            String content = getResources().getString(R.string.companys);
            content = AESSecurityUtil.getInstance().decrypt(content);
            List<YlPolicyCompany> companyList = JSON.parseArray(content, YlPolicyCompany.class);
            for (YlPolicyCompany co : companyList) {
                if (co.getRemark().contains(LApp.getChannel())) {
                    address = co.getAddress();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return address;
    }

    /**
     * Uses the same decrypt, parse and first-match rule, returning the phone; it falls back to ""
     * on no match or on any exception.
     */
    private String getPhone() {
        String phone = "";
        try {
            String content = getResources().getString(R.string.companys);
            content = AESSecurityUtil.getInstance().decrypt(content);
            List<YlPolicyCompany> companyList = JSON.parseArray(content, YlPolicyCompany.class);
            for (YlPolicyCompany co : companyList) {
                if (co.getRemark().contains(LApp.getChannel())) {
                    phone = co.getPhone();
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return phone;
    }
}
