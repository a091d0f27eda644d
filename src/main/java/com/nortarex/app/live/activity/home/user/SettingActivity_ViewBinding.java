/*
 * Connects SettingActivity's view fields and click handling to a view tree and later removes them.
 * The constructor looks up each id under the source view and assigns the typed fields. It gives
 * the six clickable views a DebouncingOnClickListener that forwards to onViewClicked, and keeps a
 * reference to each so unbind can detach it. unbind nulls the activity's fields and the stored
 * views, and may run only once.
 */
package com.nortarex.app.live.activity.home.user;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SettingActivity target;

  /**
   * Kept only so unbind can remove the listener set on it.
   */
  private View managerSettingView;

  private View settingBackView;

  private View accountSettingView;

  private View blacklistSettingView;

  private View aboutUsView;

  private View updateApkView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Looked up untyped first because the same view serves as both a field and a click target;
    // castView then checks its type. A missing id fails with the quoted description in the
    // message.
    view = Utils.findRequiredView(source, R.id.managertSetting, "field 'managerSetting' and method 'onViewClicked'");
    target.managerSetting = Utils.castView(view, R.id.managertSetting, "field 'managerSetting'", TextView.class);
    managerSettingView = view;
    // The debouncing base ignores rapid repeat taps, so a double tap does not run onViewClicked
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Plain typed lookups for views with no click binding; saveEnv gets its listener in
    // SettingActivity.init instead.
    target.notifSwitch = Utils.findRequiredViewAsType(source, R.id.notifSwitch, "field 'notifSwitch'", SwitchCompat.class);
    target.userChangeEnv = Utils.findRequiredViewAsType(source, R.id.userChangeEnv, "field 'userChangeEnv'", TextView.class);
    target.testEnv = Utils.findRequiredViewAsType(source, R.id.testEnv, "field 'testEnv'", RadioButton.class);
    target.releaseEnv = Utils.findRequiredViewAsType(source, R.id.releaseEnv, "field 'releaseEnv'", RadioButton.class);
    target.proEnv = Utils.findRequiredViewAsType(source, R.id.proEnv, "field 'proEnv'", RadioButton.class);
    target.envGroup = Utils.findRequiredViewAsType(source, R.id.envGroup, "field 'envGroup'", RadioGroup.class);
    target.saveEnv = Utils.findRequiredViewAsType(source, R.id.saveEnv, "field 'saveEnv'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // Views bound only for clicks get no field on the activity; the binder holds them for unbind.
    view = Utils.findRequiredView(source, R.id.settingBack, "method 'onViewClicked'");
    settingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.accountSetting, "method 'onViewClicked'");
    accountSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklistSetting, "method 'onViewClicked'");
    blacklistSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.aboutUs, "method 'onViewClicked'");
    aboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updateApk, "method 'onViewClicked'");
    updateApkView = view;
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
    SettingActivity target = this.target;
    // A second unbind call fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, so the activity no longer holds the views.
    target.managerSetting = null;
    target.notifSwitch = null;
    target.userChangeEnv = null;
    target.testEnv = null;
    target.releaseEnv = null;
    target.proEnv = null;
    target.envGroup = null;
    target.saveEnv = null;
    target.conss = null;

    // Each stored view loses its listener, because the anonymous listener would otherwise keep the
    // activity reachable through the captured target.
    managerSettingView.setOnClickListener(null);
    managerSettingView = null;
    settingBackView.setOnClickListener(null);
    settingBackView = null;
    accountSettingView.setOnClickListener(null);
    accountSettingView = null;
    blacklistSettingView.setOnClickListener(null);
    blacklistSettingView = null;
    aboutUsView.setOnClickListener(null);
    aboutUsView = null;
    updateApkView.setOnClickListener(null);
    updateApkView = null;
  }
}
