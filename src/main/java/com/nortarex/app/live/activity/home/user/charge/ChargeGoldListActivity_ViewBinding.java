/*
 * Connects ChargeGoldListActivity to its layout. The constructor looks up each view by id, assigns
 * it to the activity's fields and wires the back button to onViewClicked. unbind reverses all of
 * this and may be called only once.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class ChargeGoldListActivity_ViewBinding implements Unbinder {
  private ChargeGoldListActivity target;

  private View view2131297676;

  @UiThread
  public ChargeGoldListActivity_ViewBinding(ChargeGoldListActivity target) {
    // With no source given, lookups use the window's decor view, so the content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChargeGoldListActivity_ViewBinding(final ChargeGoldListActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is absent from the source, so every bound view must
    // exist in the layout.
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.topBack, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.topBack, "field 'topBack'", ImageView.class);
    view2131297676 = view;
    // DebouncingOnClickListener ignores clicks that come too soon after a previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.chargeGoldList = Utils.findRequiredViewAsType(source, R.id.chargeGoldList, "field 'chargeGoldList'", ListView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChargeGoldListActivity target = this.target;
    // A second unbind fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.chargeGoldList = null;
    target.conss = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131297676.setOnClickListener(null);
    view2131297676 = null;
  }
}
