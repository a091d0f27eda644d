/*
 * Attaches WalletPaeceActivity's header, root layout and list views to its fields, and routes
 * clicks on the back button to the no-argument onViewClicked. unbind clears these fields and the
 * listener, and it can run only once. The one-argument constructor looks the views up from the
 * window's decor view.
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

public class WalletPaeceActivity_ViewBinding implements Unbinder {
  private WalletPaeceActivity target;

  private View view7f0900b6;

  @UiThread
  public WalletPaeceActivity_ViewBinding(WalletPaeceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WalletPaeceActivity_ViewBinding(final WalletPaeceActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field when the id is absent or the view has
    // an unexpected type.
    target.payListTop = Utils.findRequiredViewAsType(source, R.id.payListTop, "field 'payListTop'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    view7f0900b6 = view;
    // The debouncing listener ignores a click that arrives while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletPaeceActivity target = this.target;
    // Guards against a second unbind, since the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payListTop = null;
    target.conss = null;
    target.listView = null;

    // Detaching the listener stops the back button from keeping a reference to the activity.
    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
  }
}
