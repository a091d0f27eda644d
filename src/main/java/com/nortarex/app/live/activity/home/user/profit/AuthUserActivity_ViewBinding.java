/*
 * Binds AuthUserActivity's views and click handlers to its layout in the constructor, and releases
 * them in unbind. The constructor looks up each view by id under the source view, which is the
 * window's decor view by default, and stores it in the matching activity field. Clicks on the
 * send-code, next-step and back views all go to the activity's single onViewClicked, which tells
 * them apart by view id. The three clickable views are also kept here so unbind can detach their
 * listeners later, and unbind may run only once per binding.
 */
package com.nortarex.app.live.activity.home.user.profit;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class AuthUserActivity_ViewBinding implements Unbinder {
  private AuthUserActivity target;

  /**
   * Kept only so unbind can remove the back view's listener, because the back view has no field of
   * its own on the activity.
   */
  private View topBackClick;

  private View SendMsgClick;

  private View nextStepClick;

  @UiThread
  public AuthUserActivity_ViewBinding(AuthUserActivity target) {
    // Searches the whole window's decor view, so the activity's content view must already be set
    // when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthUserActivity_ViewBinding(final AuthUserActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with the quoted description if the id is absent or the view has
    // another type, so a layout mismatch shows up at binding time instead of as a null field
    // later.
    target.userRealName = Utils.findRequiredViewAsType(source, R.id.userRealName, "field 'userRealName'", EditText.class);
    target.userRealId = Utils.findRequiredViewAsType(source, R.id.userRealId, "field 'userRealId'", EditText.class);
    target.authName = Utils.findRequiredViewAsType(source, R.id.authName, "field 'authName'", TextView.class);
    target.authId = Utils.findRequiredViewAsType(source, R.id.authId, "field 'authId'", TextView.class);
    target.authCompleteConss = Utils.findRequiredViewAsType(source, R.id.auth_complete_conss, "field 'authCompleteConss'", ConstraintLayout.class);
    target.authConss = Utils.findRequiredViewAsType(source, R.id.auth_conss, "field 'authConss'", ConstraintLayout.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    // The send-code view is both stored in a field and given a click handler, so it is fetched
    // once as a plain View and then cast into its typed field.
    view = Utils.findRequiredView(source, R.id.SendMsg, "field 'SendMsg' and method 'onViewClicked'");
    target.SendMsg = Utils.castView(view, R.id.SendMsg, "field 'SendMsg'", TextView.class);
    SendMsgClick = view;
    // The debouncing listener ignores a rapid repeat tap, so a quick double tap does not call
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userCode = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'userCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onViewClicked'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", TextView.class);
    nextStepClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
    topBackClick = view;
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
    AuthUserActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRealName = null;
    target.userRealId = null;
    target.authName = null;
    target.authId = null;
    target.authCompleteConss = null;
    target.authConss = null;
    target.phoneNum = null;
    target.SendMsg = null;
    target.userCode = null;
    target.nextStep = null;
    target.conss = null;

    // The anonymous listeners capture the activity, so detaching them stops the views from keeping
    // it reachable.
    SendMsgClick.setOnClickListener(null);
    SendMsgClick = null;
    nextStepClick.setOnClickListener(null);
    nextStepClick = null;
    topBackClick.setOnClickListener(null);
    topBackClick = null;
  }
}
