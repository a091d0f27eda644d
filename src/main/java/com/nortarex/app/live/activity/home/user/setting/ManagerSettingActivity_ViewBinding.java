/*
 * Connects ManagerSettingActivity's two view fields and its back-button click to views found by
 * id, and undoes this in unbind. The constructor looks up the layout root and the switch, then
 * gives the back button a debouncing listener that forwards the clicked view to onViewClicked.
 * That button is kept in a field so unbind can detach its listener.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class ManagerSettingActivity_ViewBinding implements Unbinder {
  private ManagerSettingActivity target;

  private View settingBackView;

  @UiThread
  public ManagerSettingActivity_ViewBinding(ManagerSettingActivity target) {
    // With no explicit root, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManagerSettingActivity_ViewBinding(final ManagerSettingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail immediately if an id is missing or a view has another type.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.enterRoomMessage = Utils.findRequiredViewAsType(source, R.id.enter_room_message, "field 'enterRoomMessage'", Switch.class);
    view = Utils.findRequiredView(source, R.id.settingBack, "method 'onViewClicked'");
    settingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is forwarded because onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ManagerSettingActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conss = null;
    target.enterRoomMessage = null;

    // Detaching the listener stops the button from keeping a reference to the activity.
    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
