/*
 * Connects AccountSettingActivity's annotated fields and click handler to its layout. The
 * constructor finds the phone text view and root layout and assigns them to the activity. It then
 * finds the six clickable views and gives each a debounced listener that forwards the clicked view
 * to onViewClicked. It keeps each clickable view so unbind can detach its listener and drop every
 * reference. unbind works once; a second call throws.
 */
package com.nortarex.app.live.activity.home.user;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class AccountSettingActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is non-null from construction until unbind clears it.
   */
  private AccountSettingActivity target;

  private View viewSettingBack;

  private View viewUpdatePhone;

  private View viewAuthUser;

  private View viewBindAlipay;

  private View viewUpdatePayPwd;

  private View viewUpdatePwd;

  @UiThread
  public AccountSettingActivity_ViewBinding(AccountSettingActivity target) {
    // Without an explicit root, views are searched in the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSettingActivity_ViewBinding(final AccountSettingActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.settingBack, "method 'onViewClicked'");
    viewSettingBack = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap does not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The view itself is forwarded because onViewClicked switches on its id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.updatePhone, "method 'onViewClicked'");
    viewUpdatePhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.authUser, "method 'onViewClicked'");
    viewAuthUser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bindAlipay, "method 'onViewClicked'");
    viewBindAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.updatePwd, "method 'onViewClicked'");
    viewUpdatePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.updatePayPwd, "method 'onViewClicked'");
    viewUpdatePayPwd = view;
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
    AccountSettingActivity target = this.target;
    // Guards against a second unbind, when the view references below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest, so the instance counts as unbound from here on.
    this.target = null;

    target.phoneNumber = null;
    target.conss = null;

    // Removing the listeners ends their anonymous classes' hold on the activity.
    viewSettingBack.setOnClickListener(null);
    viewSettingBack = null;
    viewUpdatePhone.setOnClickListener(null);
    viewUpdatePhone = null;
    viewAuthUser.setOnClickListener(null);
    viewAuthUser = null;
    viewBindAlipay.setOnClickListener(null);
    viewBindAlipay = null;
    viewUpdatePwd.setOnClickListener(null);
    viewUpdatePwd = null;
    viewUpdatePayPwd.setOnClickListener(null);
    viewUpdatePayPwd = null;
  }
}
