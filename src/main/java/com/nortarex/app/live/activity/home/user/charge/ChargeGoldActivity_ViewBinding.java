/*
 * Binds ChargeGoldActivity's views from a root view and routes clicks on topBack, chargeGoldBt and
 * exchangeList to its onViewClicked, which switches on the clicked view's id. Each of these three
 * clickable views is also kept in a field so unbind can detach its listener. unbind clears the
 * activity's view fields and throws if it is called a second time.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class ChargeGoldActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ChargeGoldActivity target;

  private View view2131297676;

  private View view2131296538;

  private View view2131296706;

  @UiThread
  public ChargeGoldActivity_ViewBinding(ChargeGoldActivity target) {
    // Looks views up under the window's decor view; findRequiredView fails for an id that is
    // absent, so the layout needs to be in place first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeGoldActivity_ViewBinding(final ChargeGoldActivity target, View source) {
    this.target = target;

    View view;
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topBack, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.topBack, "field 'topBack'", ImageView.class);
    view2131297676 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which keeps a double
    // tap from opening two popups.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.chargeGoldCount = Utils.findRequiredViewAsType(source, R.id.chargeGoldCount, "field 'chargeGoldCount'", EditText.class);
    target.myCharge = Utils.findRequiredViewAsType(source, R.id.myCharge, "field 'myCharge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.chargeGoldBt, "field 'chargeGoldBt' and method 'onViewClicked'");
    target.chargeGoldBt = Utils.castView(view, R.id.chargeGoldBt, "field 'chargeGoldBt'", TextView.class);
    view2131296538 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // exchangeList has no field in the activity, so only its listener is set.
    view = Utils.findRequiredView(source, R.id.exchangeList, "method 'onViewClicked'");
    view2131296706 = view;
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
    ChargeGoldActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.chargeGoldCount = null;
    target.myCharge = null;
    target.chargeGoldBt = null;
    target.conss = null;

    // Removes the listeners so the views no longer refer back to the activity.
    view2131297676.setOnClickListener(null);
    view2131297676 = null;
    view2131296538.setOnClickListener(null);
    view2131296538 = null;
    view2131296706.setOnClickListener(null);
    view2131296706 = null;
  }
}
