/*
 * Binds OnlineNumActivity's views through ButterKnife: it finds backFinish, numListView and conss
 * in the source view and assigns them into the activity's fields. Clicks on backFinish go through
 * a debouncing listener to onViewClicked. unbind clears those fields and the click listener.
 */
package com.nortarex.app.live.activity.home.room.room.top;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class OnlineNumActivity_ViewBinding implements Unbinder {
  private OnlineNumActivity target;

  private View view7f0900b6;

  @UiThread
  public OnlineNumActivity_ViewBinding(OnlineNumActivity target) {
    // With no source view given, views are looked up in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OnlineNumActivity_ViewBinding(final OnlineNumActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.backFinish, "field 'backFinish' and method 'onViewClicked'");
    target.backFinish = Utils.castView(view, R.id.backFinish, "field 'backFinish'", ImageView.class);
    // Kept so unbind can remove the click listener it set.
    view7f0900b6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.numListView = Utils.findRequiredViewAsType(source, R.id.numListView, "field 'numListView'", ListView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OnlineNumActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backFinish = null;
    target.numListView = null;
    target.conss = null;

    view7f0900b6.setOnClickListener(null);
    view7f0900b6 = null;
  }
}
