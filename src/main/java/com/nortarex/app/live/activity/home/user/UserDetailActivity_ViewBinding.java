/*
 * Attaches UserDetailActivity's view fields and click handling to a view tree and removes them
 * again. The constructor resolves every id under the source view and assigns typed fields. It
 * registers a DebouncingOnClickListener that forwards to onViewClicked on seven views, storing
 * each view so unbind can detach it. Four of those views are also fields; copyUserId,
 * userDetailChat and userDetailBack are click-only. unbind clears the activity's fields and the
 * stored views and rejects a second call.
 */
package com.nortarex.app.live.activity.home.user;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.nortarex.app.live.R;

public class UserDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as already cleared.
   */
  private UserDetailActivity target;

  /**
   * Each of these view fields exists only so unbind can reach the view and remove its listener.
   */
  private View userDetailEditView;

  private View userMoreView;

  private View roomNameView;

  private View userFocusView;

  private View copyUserIdView;

  private View userDetailChatView;

  private View userDetailBackView;

  @UiThread
  public UserDetailActivity_ViewBinding(UserDetailActivity target) {
    // Searches from the window's decor view, so it has to run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserDetailActivity_ViewBinding(final UserDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts; a missing id or a wrong type fails with the
    // quoted field name in the message.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // For views that are both fields and click targets, the view is found once, cast with castView
    // for the field, and the same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.userDetailEdit, "field 'userDetailEdit' and method 'onViewClicked'");
    target.userDetailEdit = Utils.castView(view, R.id.userDetailEdit, "field 'userDetailEdit'", ImageView.class);
    userDetailEditView = view;
    // Every listener forwards the tapped view to onViewClicked, which has to tell the views apart
    // by id; the debouncing base ignores quick repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userMore, "field 'userMore' and method 'onViewClicked'");
    target.userMore = Utils.castView(view, R.id.userMore, "field 'userMore'", ImageView.class);
    userMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are bound without listeners.
    target.topImage = Utils.findRequiredViewAsType(source, R.id.topImage, "field 'topImage'", ImageView.class);
    target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
    target.userDetailFans = Utils.findRequiredViewAsType(source, R.id.userDetailFans, "field 'userDetailFans'", TextView.class);
    target.userDetailName = Utils.findRequiredViewAsType(source, R.id.userDetailName, "field 'userDetailName'", TextView.class);
    target.userDetailMedal = Utils.findRequiredViewAsType(source, R.id.userDetailMedal, "field 'userDetailMedal'", TextView.class);
    target.userDetailName2 = Utils.findRequiredViewAsType(source, R.id.userDetailName2, "field 'userDetailName2'", TextView.class);
    target.userDetailWealth = Utils.findRequiredViewAsType(source, R.id.userDetailWealth, "field 'userDetailWealth'", ImageView.class);
    target.userDetailCharm = Utils.findRequiredViewAsType(source, R.id.userDetailCharm, "field 'userDetailCharm'", ImageView.class);
    target.userDetailSign = Utils.findRequiredViewAsType(source, R.id.userDetailSign, "field 'userDetailSign'", TextView.class);
    view = Utils.findRequiredView(source, R.id.roomName, "field 'roomName' and method 'onViewClicked'");
    target.roomName = Utils.castView(view, R.id.roomName, "field 'roomName'", TextView.class);
    roomNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Typed as SVGAImageView from the svgaplayer library, so the layout element must be that class
    // or a subclass for the cast to pass.
    target.roomBeat = Utils.findRequiredViewAsType(source, R.id.roomBeat, "field 'roomBeat'", SVGAImageView.class);
    target.userAccountId = Utils.findRequiredViewAsType(source, R.id.userAccountId, "field 'userAccountId'", TextView.class);
    target.userAccountId2 = Utils.findRequiredViewAsType(source, R.id.userAccountId2, "field 'userAccountId2'", TextView.class);
    target.userGender = Utils.findRequiredViewAsType(source, R.id.userGender, "field 'userGender'", TextView.class);
    target.userConstellation = Utils.findRequiredViewAsType(source, R.id.userConstellation, "field 'userConstellation'", TextView.class);
    target.giftList = Utils.findRequiredViewAsType(source, R.id.giftList, "field 'giftList'", RecyclerView.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    // The layout id user_detail_bottom differs in form from the field name; the lookup goes by the
    // id.
    target.userDetailBottom = Utils.findRequiredViewAsType(source, R.id.user_detail_bottom, "field 'userDetailBottom'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.userFocus, "field 'userFocus' and method 'onViewClicked'");
    target.userFocus = Utils.castView(view, R.id.userFocus, "field 'userFocus'", TextView.class);
    userFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Click-only views get no field on the activity; the binder keeps them so unbind can clear the
    // listener.
    view = Utils.findRequiredView(source, R.id.copyUserId, "method 'onViewClicked'");
    copyUserIdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailChat, "method 'onViewClicked'");
    userDetailChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailBack, "method 'onViewClicked'");
    userDetailBackView = view;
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
    UserDetailActivity target = this.target;
    // Throws on a repeat call rather than clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call is caught by the check above.
    this.target = null;

    // Nulls each view field set in the constructor, so the activity stops referencing the view
    // tree.
    target.conss = null;
    target.userDetailEdit = null;
    target.userMore = null;
    target.topImage = null;
    target.userAvatar = null;
    target.userDetailFans = null;
    target.userDetailName = null;
    target.userDetailMedal = null;
    target.userDetailName2 = null;
    target.userDetailWealth = null;
    target.userDetailCharm = null;
    target.userDetailSign = null;
    target.roomName = null;
    target.roomBeat = null;
    target.userAccountId = null;
    target.userAccountId2 = null;
    target.userGender = null;
    target.userConstellation = null;
    target.giftList = null;
    target.noGiftImg = null;
    target.userDetailBottom = null;
    target.userFocus = null;

    // Listeners are removed because each anonymous listener keeps the activity reachable through
    // the captured target.
    userDetailEditView.setOnClickListener(null);
    userDetailEditView = null;
    userMoreView.setOnClickListener(null);
    userMoreView = null;
    roomNameView.setOnClickListener(null);
    roomNameView = null;
    userFocusView.setOnClickListener(null);
    userFocusView = null;
    copyUserIdView.setOnClickListener(null);
    copyUserIdView = null;
    userDetailChatView.setOnClickListener(null);
    userDetailChatView = null;
    userDetailBackView.setOnClickListener(null);
    userDetailBackView = null;
  }
}
