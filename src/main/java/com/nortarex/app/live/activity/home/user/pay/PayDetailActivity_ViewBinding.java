/*
 * Connects PayDetailActivity's @BindView fields to the views in its layout and routes clicks on
 * the back arrow to onViewClicked, following ButterKnife's Unbinder contract. The constructor
 * looks up each id under a source view and fails at once if one is missing or has the wrong type.
 * unbind reverses this by nulling every bound field and detaching the click listener. An instance
 * can be unbound only once, because the second call finds target already null.
 */
package com.nortarex.app.live.activity.home.user.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class PayDetailActivity_ViewBinding implements Unbinder {
  private PayDetailActivity target;

  private View topBackView;

  @UiThread
  public PayDetailActivity_ViewBinding(PayDetailActivity target) {
    // With no explicit source, views are searched under the activity window's decor view, so the
    // layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayDetailActivity_ViewBinding(final PayDetailActivity target, View source) {
    this.target = target;

    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // If the id is missing, this description is used in the error message, naming both the field
    // and the click method that depend on the view.
    View view = Utils.findRequiredView(source, R.id.topBack, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.topBack, "field 'topBack'", ImageView.class);
    // The view is kept in its own field so unbind can still remove the listener after
    // target.topBack has been cleared.
    topBackView = view;
    // ButterKnife's debouncing listener ignores further clicks that arrive in the same frame, so a
    // double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.topTip = Utils.findRequiredViewAsType(source, R.id.topTip, "field 'topTip'", TextView.class);
    target.chargeCount = Utils.findRequiredViewAsType(source, R.id.chargeCount, "field 'chargeCount'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'", TextView.class);
    target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.payTime, "field 'payTime'", TextView.class);
    target.payID = Utils.findRequiredViewAsType(source, R.id.payID, "field 'payID'", TextView.class);
    target.payEndMoney = Utils.findRequiredViewAsType(source, R.id.payEndMoney, "field 'payEndMoney'", TextView.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDetailActivity target = this.target;
    // target is cleared before the fields are nulled, so a second unbind fails here instead of
    // touching the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.topTip = null;
    target.chargeCount = null;
    target.payMoney = null;
    target.payType = null;
    target.payTime = null;
    target.payID = null;
    target.payEndMoney = null;
    target.line1 = null;
    target.conss = null;

    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
