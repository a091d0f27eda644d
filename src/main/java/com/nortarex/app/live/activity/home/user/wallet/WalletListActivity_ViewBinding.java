/*
 * Attaches WalletListActivity's list, root layout and header views to its fields, and routes
 * clicks on the back button to onViewClicked. unbind reverses all of this and can run only once.
 * The one-argument constructor looks the views up from the window's decor view.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class WalletListActivity_ViewBinding implements Unbinder {
  private WalletListActivity target;

  private View view7f0900b6;

  @UiThread
  public WalletListActivity_ViewBinding(WalletListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletListActivity_ViewBinding(final WalletListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is missing or the view has
    // another type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.payListTop = Utils.findRequiredViewAsType(source, R.id.payListTop, "field 'payListTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    view7f0900b6 = view;
    // The debouncing listener drops a click that arrives while an earlier click is still being
    // handled.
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
    WalletListActivity target = this.target;
    // A second unbind throws, because target was already cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.conss = null;
    target.payListTop = null;

    // The click listener is detached too, so the view no longer holds a reference to the activity.
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
  }
}
