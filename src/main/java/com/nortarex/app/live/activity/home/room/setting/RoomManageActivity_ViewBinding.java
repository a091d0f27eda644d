/*
 * Connects a RoomManageActivity to its views: seven layout views are looked up into its fields and
 * taps on the back arrow go to onViewClicked. The constructor that takes only the activity
 * searches from the window's decor view. The other constructor searches under any root it is
 * given. unbind nulls the fields and removes the listener, and a second call throws.
 */
package com.nortarex.app.live.activity.home.room.setting;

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

public class RoomManageActivity_ViewBinding implements Unbinder {
  private RoomManageActivity target;

  /**
   * Stays here because unbind nulls target.settingBack before it removes this view's listener.
   */
  private View settingBackView;

  @UiThread
  public RoomManageActivity_ViewBinding(RoomManageActivity target) {
    // The decor view is used so that lookups cover everything in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomManageActivity_ViewBinding(final RoomManageActivity target, View source) {
    this.target = target;

    View view;
    target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
    // A single lookup fills both the field and the click target. A missing id throws at once.
    view = Utils.findRequiredView(source, R.id.settingBack, "field 'settingBack' and method 'onViewClicked'");
    target.settingBack = Utils.castView(view, R.id.settingBack, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    // Repeat taps that come too fast are dropped, so the activity is finished only once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.blackList = Utils.findRequiredViewAsType(source, R.id.blackList, "field 'blackList'", ListView.class);
    target.swipeLy = Utils.findRequiredViewAsType(source, R.id.swipe_ly, "field 'swipeLy'", SwipeRefreshLayout.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomManageActivity target = this.target;
    // target is taken and cleared before anything else, so that unbind runs at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTopText = null;
    target.settingBack = null;
    target.blackList = null;
    target.swipeLy = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.conss = null;

    // Removing the listener stops a late tap from calling into an unbound activity.
    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
