/*
 * Connects BlackListActivity's five view fields and its back-button handler to views found by id,
 * and clears them in unbind. settingBack is both stored as an ImageView field and given a
 * debouncing listener that calls the no-argument onViewClicked. It is the only view given a
 * listener, so it is the only one kept for detaching.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class BlackListActivity_ViewBinding implements Unbinder {
  private BlackListActivity target;

  private View settingBackView;

  @UiThread
  public BlackListActivity_ViewBinding(BlackListActivity target) {
    // With no explicit root, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BlackListActivity_ViewBinding(final BlackListActivity target, View source) {
    this.target = target;

    View view;
    target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is an ImageView before storing it.
    view = Utils.findRequiredView(source, R.id.settingBack, "field 'settingBack' and method 'onViewClicked'");
    target.settingBack = Utils.castView(view, R.id.settingBack, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.blackList = Utils.findRequiredViewAsType(source, R.id.blackList, "field 'blackList'", ListView.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListActivity target = this.target;
    // target is cleared on the first call, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTopText = null;
    target.settingBack = null;
    target.blackList = null;
    target.swipeLy = null;
    target.conss = null;

    // Only the back button was given a listener, so only it has one to detach.
    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
