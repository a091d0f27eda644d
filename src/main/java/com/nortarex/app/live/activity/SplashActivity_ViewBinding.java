/*
 * Binds SplashActivity's four view fields from its layout and routes clicks on splashBg, agreeBtn
 * and disagreeBtn to onViewClicked. The clickable views are kept in fields so unbind can detach
 * their listeners. unbind clears the target's view fields and the kept views, and throws if it is
 * called a second time.
 */
package com.nortarex.app.live.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  private View view7f0904f6;

  private View view7f09008b;

  private View view7f09018b;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Looks views up in the window's decor view, so it must run after the activity's layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, with a message naming the field and method
    // that need it.
    view = Utils.findRequiredView(source, R.id.splashBg, "field 'splashBg' and method 'onViewClicked'");
    target.splashBg = Utils.castView(view, R.id.splashBg, "field 'splashBg'", ImageView.class);
    view7f0904f6 = view;
    // The debouncing listener drops a click that arrives right after another one before passing it
    // to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.privacyPrompt = Utils.findRequiredViewAsType(source, R.id.privacyPrompt, "field 'privacyPrompt'", FrameLayout.class);
    target.thksToUseApp = Utils.findRequiredViewAsType(source, R.id.thksToUseApp, "field 'thksToUseApp'", TextView.class);
    target.agreementText = Utils.findRequiredViewAsType(source, R.id.agreementText, "field 'agreementText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.agreeBtn, "method 'onViewClicked'");
    view7f09008b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disagreeBtn, "method 'onViewClicked'");
    view7f09018b = view;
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
    SplashActivity target = this.target;
    // A null target means unbind already ran, so a second call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.splashBg = null;
    target.privacyPrompt = null;
    target.thksToUseApp = null;
    target.agreementText = null;

    view7f0904f6.setOnClickListener(null);
    view7f0904f6 = null;
    view7f09008b.setOnClickListener(null);
    view7f09008b = null;
    view7f09018b.setOnClickListener(null);
    view7f09018b = null;
  }
}
