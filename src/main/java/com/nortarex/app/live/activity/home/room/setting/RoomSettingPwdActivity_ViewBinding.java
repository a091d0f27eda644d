/*
 * Binds RoomSettingPwdActivity's title, code field and root layout, and sends taps on
 * userDetailBack and userDetailSave to its onViewClicked(View). The constructor must run before
 * the activity reads those fields, and unbind() reverses it once, nulling the fields and detaching
 * both listeners.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;
import com.nortarex.app.live.view.verification.VerificationCodeEditText;

public class RoomSettingPwdActivity_ViewBinding implements Unbinder {
  private RoomSettingPwdActivity target;

  /**
   * Keeps the userDetailBack view so unbind can clear its listener; view7f090605 does the same for
   * userDetailSave.
   */
  private View view7f0905fd;

  private View view7f090605;

  @UiThread
  public RoomSettingPwdActivity_ViewBinding(RoomSettingPwdActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomSettingPwdActivity_ViewBinding(final RoomSettingPwdActivity target, View source) {
    this.target = target;

    View view;
    target.userDetailTop = Utils.findRequiredViewAsType(source, R.id.userDetailTop, "field 'userDetailTop'", TextView.class);
    // The room_pwd_code id maps to roomPwdCode and must be a VerificationCodeEditText in the
    // layout, or the lookup throws.
    target.roomPwdCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_code, "field 'roomPwdCode'", VerificationCodeEditText.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.userDetailBack, "method 'onViewClicked'");
    view7f0905fd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailSave, "method 'onViewClicked'");
    view7f090605 = view;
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
    RoomSettingPwdActivity target = this.target;
    // Throws on a second call, since the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userDetailTop = null;
    target.roomPwdCode = null;
    target.conss = null;

    // Detaching each listener drops its reference to the activity before the view itself is
    // released.
    view7f0905fd.setOnClickListener(null);
    view7f0905fd = null;
    view7f090605.setOnClickListener(null);
    view7f090605 = null;
  }
}
