/*
 * Connects a RoomNameSettingActivity to its layout. It fills four fields and sends taps on three
 * controls, including closeData, to the same onViewClicked(View) method, which tells them apart by
 * id. The one-argument constructor looks views up from the window's decor view. unbind nulls the
 * fields and removes each of the three listeners, and it throws if called twice.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class RoomNameSettingActivity_ViewBinding implements Unbinder {
  private RoomNameSettingActivity target;

  /**
   * One saved view per clickable control, so that unbind can remove every listener even for
   * controls that have no field.
   */
  private View userDetailBackView;

  private View userDetailSaveView;

  private View closeDataView;

  @UiThread
  public RoomNameSettingActivity_ViewBinding(RoomNameSettingActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomNameSettingActivity_ViewBinding(final RoomNameSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, so the layout must contain each bound id.
    view = Utils.findRequiredView(source, R.id.userDetailBack, "field 'userDetailBack' and method 'onViewClicked'");
    target.userDetailBack = Utils.castView(view, R.id.userDetailBack, "field 'userDetailBack'", ImageView.class);
    userDetailBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through because the target switches on its id to choose back,
        // save or clear.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailSave, "field 'userDetailSave' and method 'onViewClicked'");
    target.userDetailSave = Utils.castView(view, R.id.userDetailSave, "field 'userDetailSave'", TextView.class);
    userDetailSaveView = view;
    // A quick repeat tap on save is dropped by the debouncing listener, so at most one result is
    // set per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nickNameEt = Utils.findRequiredViewAsType(source, R.id.nickNameEt, "field 'nickNameEt'", EditText.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // closeData gets a listener but no field. The activity only handles its taps.
    view = Utils.findRequiredView(source, R.id.closeData, "method 'onViewClicked'");
    closeDataView = view;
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
    RoomNameSettingActivity target = this.target;
    // target is cleared right after this check, so a second unbind fails here and not on null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userDetailBack = null;
    target.userDetailSave = null;
    target.nickNameEt = null;
    target.conss = null;

    userDetailBackView.setOnClickListener(null);
    userDetailBackView = null;
    userDetailSaveView.setOnClickListener(null);
    userDetailSaveView = null;
    // closeData has no field to null on the activity, so this listener removal is its only
    // cleanup.
    closeDataView.setOnClickListener(null);
    closeDataView = null;
  }
}
