/*
 * Connects TransferCreditLogActivity's annotated fields to views found by id and routes
 * back-button clicks to onViewClicked. unbind reverses this by nulling the fields and removing the
 * listener.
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

public class TransferCreditLogActivity_ViewBinding implements Unbinder {
  private TransferCreditLogActivity target;

  /**
   * Kept so unbind can remove the click listener from the same back-button view.
   */
  private View view7f0900b6;

  @UiThread
  public TransferCreditLogActivity_ViewBinding(TransferCreditLogActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferCreditLogActivity_ViewBinding(final TransferCreditLogActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type, so the
    // layout and field types must stay in step.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.payListTop = Utils.findRequiredViewAsType(source, R.id.payListTop, "field 'payListTop'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    view7f0900b6 = view;
    // The debouncing listener filters out quick repeated taps before calling onViewClicked.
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
    TransferCreditLogActivity target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.conss = null;
    target.payListTop = null;

    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
  }
}
