/*
 * Connects WalletActivity's annotated fields to views looked up by id in the given root, and
 * routes clicks from six views to onViewClicked. Two of them, chargeMoneyBt and chargeGoldBt, are
 * both stored in activity fields and given listeners; the other four only get listeners. Each view
 * with a listener is also kept in its own View field so unbind can remove that listener. unbind
 * then nulls the activity's fields and these references.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * The six View fields hold the clickable views only so that unbind can detach their listeners.
   */
  private View view7f09011e;

  private View view7f09011a;

  private View view7f09058c;

  private View view7f090373;

  private View view7f09036d;

  private View view7f0905a4;

  @UiThread
  public WalletActivity_ViewBinding(WalletActivity target) {
    // Binds against the window's decor view, so any view in the activity layout can be matched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout and field types must agree.
    target.myGoldValue = Utils.findRequiredViewAsType(source, R.id.myGoldValue, "field 'myGoldValue'", TextView.class);
    target.myInComeValue = Utils.findRequiredViewAsType(source, R.id.myInComeValue, "field 'myInComeValue'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // Found once as a plain View; castView then checks it is a TextView for the field, while the
    // same object gets the click listener.
    view = Utils.findRequiredView(source, R.id.chargeMoneyBt, "field 'chargeMoneyBt' and method 'onViewClicked'");
    target.chargeMoneyBt = Utils.castView(view, R.id.chargeMoneyBt, "field 'chargeMoneyBt'", TextView.class);
    view7f09011e = view;
    // The debouncing listener filters out quick repeated taps before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chargeGoldBt, "field 'chargeGoldBt' and method 'onViewClicked'");
    target.chargeGoldBt = Utils.castView(view, R.id.chargeGoldBt, "field 'chargeGoldBt'", TextView.class);
    view7f09011a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // transferBox is bound to box_trans, while the clickable transfer_box view below is a separate
    // lookup.
    target.transferBox = Utils.findRequiredViewAsType(source, R.id.box_trans, "field 'transferBox'", ConstraintLayout.class);
    target.myIncomeTv = Utils.findRequiredViewAsType(source, R.id.my_income, "field 'myIncomeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
    view7f09058c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payList, "method 'onViewClicked'");
    view7f090373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.payBt, "method 'onViewClicked'");
    view7f09036d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.transfer_box, "method 'onViewClicked'");
    view7f0905a4 = view;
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
    WalletActivity target = this.target;
    // A second unbind fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myGoldValue = null;
    target.myInComeValue = null;
    target.conss = null;
    target.chargeMoneyBt = null;
    target.chargeGoldBt = null;
    target.transferBox = null;
    target.myIncomeTv = null;

    // Removing each listener drops the anonymous listener's hold on the activity through target.
    view7f09011e.setOnClickListener(null);
    view7f09011e = null;
    view7f09011a.setOnClickListener(null);
    view7f09011a = null;
    view7f09058c.setOnClickListener(null);
    view7f09058c = null;
    view7f090373.setOnClickListener(null);
    view7f090373 = null;
    view7f09036d.setOnClickListener(null);
    view7f09036d = null;
    view7f0905a4.setOnClickListener(null);
    view7f0905a4 = null;
  }
}
