/*
 * Binds the room settings screen's views to fields on a RoomSettingActivity and routes taps on
 * fifteen views to its single onViewClicked(View) handler, then undoes both on unbind. The
 * two-argument constructor looks up every view under a source root, assigning fields and attaching
 * listeners in one pass, and keeps each clickable view in its own field. unbind() must run once,
 * after the constructor; it nulls the activity's view fields first and then detaches and drops
 * every stored listener view.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

/**
 * Implements Butter Knife's Unbinder so the activity can release these bindings through that
 * interface.
 */
public class RoomSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private RoomSettingActivity target;

  /**
   * This and the following View fields each keep one view that was given a click listener, so
   * unbind can clear that listener later; this one ends up holding the topBack view.
   */
  private View view7f09058c;

  private View view7f090143;

  private View view7f09045e;

  private View view7f090459;

  private View view7f090458;

  private View view7f09025c;

  private View view7f09025d;

  private View view7f09025e;

  private View view7f09025f;

  private View view7f09045b;

  private View view7f09046f;

  private View view7f09046d;

  private View view7f0900ce;

  private View view7f090495;

  private View view7f090617;

  @UiThread
  public RoomSettingActivity_ViewBinding(RoomSettingActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must already be
    // present in the activity's content view when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomSettingActivity_ViewBinding(final RoomSettingActivity target, View source) {
    this.target = target;

    // Reused as a scratch variable: each clickable view is found once, cast into the activity
    // field where there is one, stored in its own field, then given a listener.
    View view;
    // Each required lookup throws if the id is absent from source, and the quoted text names the
    // field or method in that exception's message, so a layout missing any of these ids fails here
    // rather than on first use.
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // roomName is both a field and a click target, so the plain view is found once, cast to
    // TextView for the field, and that same instance is kept for unbind.
    view = Utils.findRequiredView(source, R.id.roomName, "field 'roomName' and method 'onViewClicked'");
    target.roomName = Utils.castView(view, R.id.roomName, "field 'roomName'", TextView.class);
    view7f090458 = view;
    // The debouncing listener forwards to onViewClicked, so that one handler must tell all fifteen
    // views apart by v.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomTag, "field 'roomTag' and method 'onViewClicked'");
    target.roomTag = Utils.castView(view, R.id.roomTag, "field 'roomTag'", TextView.class);
    view7f09046d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomNotice, "field 'roomNotice' and method 'onViewClicked'");
    target.roomNotice = Utils.castView(view, R.id.roomNotice, "field 'roomNotice'", TextView.class);
    view7f09045b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // roomPwd and the switches here are only assigned, never clicked, so they get no saved view
    // field and unbind only has to null the activity's reference.
    target.roomPwd = Utils.findRequiredViewAsType(source, R.id.roomPwd, "field 'roomPwd'", TextView.class);
    target.roomPwdSw = Utils.findRequiredViewAsType(source, R.id.roomPwdSw, "field 'roomPwdSw'", Switch.class);
    target.roomBossMicSw = Utils.findRequiredViewAsType(source, R.id.roomBossMicSw, "field 'roomBossMicSw'", Switch.class);
    view = Utils.findRequiredView(source, R.id.userManage, "field 'userManage' and method 'onViewClicked'");
    target.userManage = Utils.castView(view, R.id.userManage, "field 'userManage'", TextView.class);
    view7f090617 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.right1 = Utils.findRequiredViewAsType(source, R.id.right1, "field 'right1'", ImageView.class);
    target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
    target.giftMicSw = Utils.findRequiredViewAsType(source, R.id.giftMicSw, "field 'giftMicSw'", Switch.class);
    view = Utils.findRequiredView(source, R.id.clearGiftCount, "field 'clearGiftCount' and method 'onViewClicked'");
    target.clearGiftCount = Utils.castView(view, R.id.clearGiftCount, "field 'clearGiftCount'", TextView.class);
    view7f090143 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.right5 = Utils.findRequiredViewAsType(source, R.id.right5, "field 'right5'", ImageView.class);
    target.line6 = Utils.findRequiredViewAsType(source, R.id.line6, "field 'line6'", TextView.class);
    target.line5 = Utils.findRequiredViewAsType(source, R.id.line5, "field 'line5'", TextView.class);
    target.giftMic = Utils.findRequiredViewAsType(source, R.id.giftMic, "field 'giftMic'", TextView.class);
    view = Utils.findRequiredView(source, R.id.incomeDataList, "field 'incomeDataList' and method 'onViewClicked'");
    target.incomeDataList = Utils.castView(view, R.id.incomeDataList, "field 'incomeDataList'", TextView.class);
    view7f09025c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.incomeDataListRight, "field 'incomeDataListRight' and method 'onViewClicked'");
    // castView checks the type, so incomeDataListRight must be an ImageView in the layout, unlike
    // the TextViews around it, or binding throws.
    target.incomeDataListRight = Utils.castView(view, R.id.incomeDataListRight, "field 'incomeDataListRight'", ImageView.class);
    view7f09025e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.incomeDataListTv, "field 'incomeDataListTv' and method 'onViewClicked'");
    target.incomeDataListTv = Utils.castView(view, R.id.incomeDataListTv, "field 'incomeDataListTv'", TextView.class);
    view7f09025f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.incomeDataListLine, "field 'incomeDataListLine' and method 'onViewClicked'");
    target.incomeDataListLine = Utils.castView(view, R.id.incomeDataListLine, "field 'incomeDataListLine'", TextView.class);
    view7f09025d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.roomUpMicTv = Utils.findRequiredViewAsType(source, R.id.roomUpMicTv, "field 'roomUpMicTv'", TextView.class);
    target.roomUpMicSw = Utils.findRequiredViewAsType(source, R.id.roomUpMicSw, "field 'roomUpMicSw'", Switch.class);
    target.roomUpMicLine = Utils.findRequiredViewAsType(source, R.id.roomUpMicLine, "field 'roomUpMicLine'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // From here on the views are click targets only, with no activity field, so the saved view
    // field is their only reference here.
    view = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
    view7f09058c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomNameTv, "method 'onViewClicked'");
    view7f090459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomTagTv, "method 'onViewClicked'");
    view7f09046f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomNoticeTv, "method 'onViewClicked'");
    view7f09045e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.blackList, "method 'onViewClicked'");
    view7f0900ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.saveSetting, "method 'onViewClicked'");
    view7f090495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomSettingActivity target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so a repeated call throws above instead of reaching the view fields, which are
    // null after the first call and would fail on setOnClickListener.
    this.target = null;

    // Nulling the activity's fields stops it from holding views of a torn-down layout; any later
    // use of these fields inside the activity sees null.
    target.topText = null;
    target.roomName = null;
    target.roomTag = null;
    target.roomNotice = null;
    target.roomPwd = null;
    target.roomPwdSw = null;
    target.roomBossMicSw = null;
    target.userManage = null;
    target.right1 = null;
    target.line2 = null;
    target.giftMicSw = null;
    target.clearGiftCount = null;
    target.right5 = null;
    target.line6 = null;
    target.line5 = null;
    target.giftMic = null;
    target.incomeDataList = null;
    target.incomeDataListRight = null;
    target.incomeDataListTv = null;
    target.incomeDataListLine = null;
    target.roomUpMicTv = null;
    target.roomUpMicSw = null;
    target.roomUpMicLine = null;
    target.conss = null;

    // Removing each listener drops the anonymous listener's reference to the activity, and nulling
    // the field releases the view; every view given a listener in the constructor is handled here.
    view7f090458.setOnClickListener(null);
    view7f090458 = null;
    view7f09046d.setOnClickListener(null);
    view7f09046d = null;
    view7f09045b.setOnClickListener(null);
    view7f09045b = null;
    view7f090617.setOnClickListener(null);
    view7f090617 = null;
    view7f090143.setOnClickListener(null);
    view7f090143 = null;
    view7f09025c.setOnClickListener(null);
    view7f09025c = null;
    view7f09025e.setOnClickListener(null);
    view7f09025e = null;
    view7f09025f.setOnClickListener(null);
    view7f09025f = null;
    view7f09025d.setOnClickListener(null);
    view7f09025d = null;
    view7f09058c.setOnClickListener(null);
    view7f09058c = null;
    view7f090459.setOnClickListener(null);
    view7f090459 = null;
    view7f09046f.setOnClickListener(null);
    view7f09046f = null;
    view7f09045e.setOnClickListener(null);
    view7f09045e = null;
    view7f0900ce.setOnClickListener(null);
    view7f0900ce = null;
    view7f090495.setOnClickListener(null);
    view7f090495 = null;
  }
}
