/*
 * Connects MyReleaseActivity's list and close image to its layout and forwards debounced clicks on
 * the image to onViewClicked. unbind clears both fields and the listener, and throws if it is
 * called a second time.
 */
package com.nortarex.app.live.activity.home.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class MyReleaseActivity_ViewBinding implements Unbinder {
  private MyReleaseActivity target;

  private View viewFinishRelease;

  @UiThread
  public MyReleaseActivity_ViewBinding(MyReleaseActivity target) {
    // The single-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyReleaseActivity_ViewBinding(final MyReleaseActivity target, View source) {
    this.target = target;

    View view;
    target.releaseList = Utils.findRequiredViewAsType(source, R.id.releaseList, "field 'releaseList'", ListView.class);
    // One lookup serves both the field and the click binding, and castView checks that the view is
    // an ImageView.
    view = Utils.findRequiredView(source, R.id.finishRelease, "field 'finishRelease' and method 'onViewClicked'");
    target.finishRelease = Utils.castView(view, R.id.finishRelease, "field 'finishRelease'", ImageView.class);
    viewFinishRelease = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyReleaseActivity target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.releaseList = null;
    target.finishRelease = null;

    // Detaching the listener ends its hold on the activity through the captured target.
    viewFinishRelease.setOnClickListener(null);
    viewFinishRelease = null;
  }
}
