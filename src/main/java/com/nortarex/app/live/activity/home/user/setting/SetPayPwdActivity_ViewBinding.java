/*
 * Connects SetPayPwdActivity's annotated fields to views found under a root view and sends clicks
 * on savePwd and topBack to onViewClicked. unbind reverses this by clearing the fields and
 * listeners.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;
import com.nortarex.app.live.view.verification.VerificationCodeEditText;

public class SetPayPwdActivity_ViewBinding implements Unbinder {
  private SetPayPwdActivity target;

  /**
   * Kept so unbind can detach the click listeners it set.
   */
  private View savePwdView;
  private View topBackView;

  @UiThread
  public SetPayPwdActivity_ViewBinding(SetPayPwdActivity target) {
    // Without an explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPayPwdActivity_ViewBinding(final SetPayPwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the view is missing or of another
    // type, so a layout change surfaces at bind time.
    target.roomPwdCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_code, "field 'roomPwdCode'", VerificationCodeEditText.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout_1, "field 'layout1'", ConstraintLayout.class);
    target.roomPwdSureCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_sure_code, "field 'roomPwdSureCode'", VerificationCodeEditText.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout_2, "field 'layout2'", ConstraintLayout.class);
    target.setPayPwdTip = Utils.findRequiredViewAsType(source, R.id.setPayPwdTip, "field 'setPayPwdTip'", TextView.class);
    target.setPayPwdSureTip = Utils.findRequiredViewAsType(source, R.id.setPayPwdSureTip, "field 'setPayPwdSureTip'", TextView.class);
    target.roomOldPwd = Utils.findRequiredViewAsType(source, R.id.room_old_pwd, "field 'roomOldPwd'", VerificationCodeEditText.class);
    view = Utils.findRequiredView(source, R.id.savePwd, "field 'savePwd' and method 'onViewClicked'");
    target.savePwd = Utils.castView(view, R.id.savePwd, "field 'savePwd'", TextView.class);
    savePwdView = view;
    // The debouncing listener drops rapid repeated taps, which keeps a double tap on save from
    // starting two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layout0 = Utils.findRequiredViewAsType(source, R.id.layout_0, "field 'layout0'", ConstraintLayout.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
    topBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPayPwdActivity target = this.target;
    // Unbinding twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields and then the listeners releases the views and stops
    // clicks from reaching the activity after unbinding.
    target.roomPwdCode = null;
    target.layout1 = null;
    target.roomPwdSureCode = null;
    target.layout2 = null;
    target.setPayPwdTip = null;
    target.setPayPwdSureTip = null;
    target.roomOldPwd = null;
    target.savePwd = null;
    target.layout0 = null;
    target.conss = null;

    savePwdView.setOnClickListener(null);
    savePwdView = null;
    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
