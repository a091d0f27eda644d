/*
 * Connects AboutActivity's view fields and click handlers to views found by id, and removes them
 * again in unbind. The constructor fills the two view fields, then gives each of the three
 * clickable views a debouncing listener that forwards the clicked view to onViewClicked. Those
 * three views are kept in fields so that unbind can detach their listeners.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View topBackView;

  private View appAgreementView;

  private View appPrivacyView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // With no explicit root, the lookup searches the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail immediately if the layout lacks the id or the view has another type,
    // instead of leaving a null field.
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.appVersion, "field 'appVersion'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
    topBackView = view;
    // The clicked view is passed through so that onViewClicked can tell the three buttons apart by
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appAgreement, "method 'onViewClicked'");
    appAgreementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appPrivacy, "method 'onViewClicked'");
    appPrivacyView = view;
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
    AboutActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appVersion = null;
    target.conss = null;

    // Removing the listeners stops these views from keeping a reference to the activity after
    // unbinding.
    topBackView.setOnClickListener(null);
    topBackView = null;
    appAgreementView.setOnClickListener(null);
    appAgreementView = null;
    appPrivacyView.setOnClickListener(null);
    appPrivacyView = null;
  }
}
