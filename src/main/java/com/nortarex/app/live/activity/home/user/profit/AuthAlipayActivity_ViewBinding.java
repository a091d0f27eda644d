/*
 * Connects AuthAlipayActivity's fields to the views in its layout by id and routes taps on the
 * send, submit and back views to its onViewClicked. The constructor does all the lookups and
 * listener wiring. unbind reverses it by nulling the fields and detaching the three listeners, and
 * it may run only once.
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

public class AuthAlipayActivity_ViewBinding implements Unbinder {
  private AuthAlipayActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners later.
   */
  private View sendMsgClick;
  private View nextStepClick;
  private View topBackClick;

  @UiThread
  public AuthAlipayActivity_ViewBinding(AuthAlipayActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthAlipayActivity_ViewBinding(final AuthAlipayActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field if the id is absent or the
    // view has another type.
    target.userRealName = Utils.findRequiredViewAsType(source, R.id.userRealName, "field 'userRealName'", EditText.class);
    target.userRealId = Utils.findRequiredViewAsType(source, R.id.userRealId, "field 'userRealId'", EditText.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.SendMsg, "field 'SendMsg' and method 'onViewClicked'");
    target.SendMsg = Utils.castView(view, R.id.SendMsg, "field 'SendMsg'", TextView.class);
    sendMsgClick = view;
    // ButterKnife's DebouncingOnClickListener suppresses rapid repeat taps before calling
    // onViewClicked.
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
    // The back view has no field in the activity. It is only wired to the click handler.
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
    AuthAlipayActivity target = this.target;
    // Nulling target marks the binding as cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userRealName = null;
    target.userRealId = null;
    target.phoneNum = null;
    target.SendMsg = null;
    target.userCode = null;
    target.nextStep = null;
    target.conss = null;

    // Listeners are removed so the views no longer call into the activity.
    sendMsgClick.setOnClickListener(null);
    sendMsgClick = null;
    nextStepClick.setOnClickListener(null);
    nextStepClick = null;
    topBackClick.setOnClickListener(null);
    topBackClick = null;
  }
}
