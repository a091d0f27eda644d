/*
 * Binds the notice-setting screen's views to fields on RoomNoticeSettingActivity and wires its
 * back and save views to that activity's onViewClicked. The activity's fields are usable only
 * between construction and unbind, and unbind may run once.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class RoomNoticeSettingActivity_ViewBinding implements Unbinder {
  private RoomNoticeSettingActivity target;

  /**
   * Kept so unbind can detach the click listener, which holds the target activity.
   */
  private View backView;

  private View saveView;

  @UiThread
  public RoomNoticeSettingActivity_ViewBinding(RoomNoticeSettingActivity target) {
    // Uses the window's decor view as the root, so every id below must exist somewhere in the
    // activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomNoticeSettingActivity_ViewBinding(final RoomNoticeSettingActivity target,
      View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing or the view has a different type, rather
    // than leaving a null field.
    target.noticeTitleEt = Utils.findRequiredViewAsType(source, R.id.noticeTitleEt, "field 'noticeTitleEt'", EditText.class);
    target.titleNum = Utils.findRequiredViewAsType(source, R.id.titleNum, "field 'titleNum'", TextView.class);
    target.noticeContentEt = Utils.findRequiredViewAsType(source, R.id.noticeContentEt, "field 'noticeContentEt'", EditText.class);
    target.contentNum = Utils.findRequiredViewAsType(source, R.id.contentNum, "field 'contentNum'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.userDetailBack, "method 'onViewClicked'");
    backView = view;
    // Back and save share one handler, so onViewClicked must tell them apart by the clicked view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailSave, "method 'onViewClicked'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomNoticeSettingActivity target = this.target;
    // The target is cleared first, so a second call fails here instead of touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noticeTitleEt = null;
    target.titleNum = null;
    target.noticeContentEt = null;
    target.contentNum = null;
    target.conss = null;

    // Removing the listeners drops the anonymous handlers' references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
