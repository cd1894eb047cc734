/*
 * ButterKnife binding for Activity_Teamwork. It finds the back icon, the title and the agreement
 * text in the given view tree, assigns them to the activity's fields, and routes back-icon clicks
 * to onViewClicked through a debouncing listener. unbind clears those fields and the listener, and
 * a second unbind throws.
 */
package com.yl.frame.main.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yl.frame.R;

public class Activity_Teamwork_ViewBinding implements Unbinder {
  private Activity_Teamwork target;

  private View ivBackView;

  /**
   * With no root given, the search starts at the window's decor view, so it covers the whole
   * activity layout.
   */
  public Activity_Teamwork_ViewBinding(Activity_Teamwork target) {
    this(target, target.getWindow().getDecorView());
  }

  public Activity_Teamwork_ViewBinding(final Activity_Teamwork target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops rapid repeat taps, so finish is not run several times from one
    // burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
  }

  @Override
  public void unbind() {
    Activity_Teamwork target = this.target;
    // target is nulled first, so any later unbind hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.textview = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
