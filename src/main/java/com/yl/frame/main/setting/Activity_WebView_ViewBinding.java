/*
 * ButterKnife binding for Activity_WebView. It finds the web view, the back icon and the title,
 * assigns them to the activity's fields, and sends back-icon clicks to onClick through a
 * debouncing listener. unbind clears the fields and the listener, and a second unbind throws.
 */
package com.yl.frame.main.setting;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.frame.R;

public class Activity_WebView_ViewBinding implements Unbinder {
  private Activity_WebView target;

  private View ivBackView;

  public Activity_WebView_ViewBinding(Activity_WebView target) {
    // Without an explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Activity_WebView_ViewBinding(final Activity_WebView target, View source) {
    this.target = target;

    View view;
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    // A missing iv_back throws, with this text naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    Activity_WebView target = this.target;
    // Clearing target below makes a repeated unbind fail here instead of touching null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.ivBack = null;
    target.tvTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
