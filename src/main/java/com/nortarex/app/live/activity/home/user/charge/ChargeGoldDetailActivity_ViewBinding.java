/*
 * Binds ChargeGoldDetailActivity's nine views from a root view and forwards clicks on topBack to
 * the no-argument onViewClicked. unbind clears those nine fields and detaches the back button's
 * listener. It throws IllegalStateException if the bindings were already cleared.
 */
package com.nortarex.app.live.activity.home.user.charge;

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

public class ChargeGoldDetailActivity_ViewBinding implements Unbinder {
  private ChargeGoldDetailActivity target;

  /**
   * Only the back button is kept here, as it is the one view whose listener unbind has to detach.
   */
  private View view2131297676;

  @UiThread
  public ChargeGoldDetailActivity_ViewBinding(ChargeGoldDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeGoldDetailActivity_ViewBinding(final ChargeGoldDetailActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topBack, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.topBack, "field 'topBack'", ImageView.class);
    view2131297676 = view;
    // Debounced like the other binding, so taps on back that arrive in quick succession are
    // filtered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.chargeCount = Utils.findRequiredViewAsType(source, R.id.chargeCount, "field 'chargeCount'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
    target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'", TextView.class);
    target.payTime = Utils.findRequiredViewAsType(source, R.id.payTime, "field 'payTime'", TextView.class);
    target.payID = Utils.findRequiredViewAsType(source, R.id.payID, "field 'payID'", TextView.class);
    target.payEndMoney = Utils.findRequiredViewAsType(source, R.id.payEndMoney, "field 'payEndMoney'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeGoldDetailActivity target = this.target;
    // A second call finds target null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.chargeCount = null;
    target.line = null;
    target.payMoney = null;
    target.payTime = null;
    target.payID = null;
    target.payEndMoney = null;
    target.conss = null;

    view2131297676.setOnClickListener(null);
    view2131297676 = null;
  }
}
