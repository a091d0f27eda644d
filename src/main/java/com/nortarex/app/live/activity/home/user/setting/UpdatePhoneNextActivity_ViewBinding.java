/*
 * ButterKnife binding for UpdatePhoneNextActivity. It looks up each required view in the
 * activity's window, assigns it to the matching activity field, and routes clicks on the back,
 * send-code and submit views to onViewClicked. unbind reverses this by clearing the fields and
 * listeners and can run only once.
 */
package com.nortarex.app.live.activity.home.user.setting;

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

public class UpdatePhoneNextActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A second unbind detects this and throws.
   */
  private UpdatePhoneNextActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners.
   */
  private View updatePhoneNextView;

  private View settingBackView;

  private View sendMsgView;

  @UiThread
  public UpdatePhoneNextActivity_ViewBinding(UpdatePhoneNextActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneNextActivity_ViewBinding(final UpdatePhoneNextActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or of the wrong type, and the quoted text
    // names the field in that error.
    target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.updatePhoneNext, "field 'updatePhoneNext' and method 'onViewClicked'");
    target.updatePhoneNext = Utils.castView(view, R.id.updatePhoneNext, "field 'updatePhoneNext'", TextView.class);
    updatePhoneNextView = view;
    // Rapid repeat clicks are debounced by this listener before onViewClicked runs, so one tap
    // triggers one send or save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.settingBack, "field 'settingBack' and method 'onViewClicked'");
    target.settingBack = Utils.castView(view, R.id.settingBack, "field 'settingBack'", ImageView.class);
    settingBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.InputPhone = Utils.findRequiredViewAsType(source, R.id.InputPhone, "field 'InputPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.SendMsg, "field 'SendMsg' and method 'onViewClicked'");
    target.SendMsg = Utils.castView(view, R.id.SendMsg, "field 'SendMsg'", TextView.class);
    sendMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.PhoneInfo = Utils.findRequiredViewAsType(source, R.id.PhoneInfo, "field 'PhoneInfo'", EditText.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdatePhoneNextActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer holds its views.
    target.messageTopText = null;
    target.updatePhoneNext = null;
    target.settingBack = null;
    target.InputPhone = null;
    target.SendMsg = null;
    target.PhoneInfo = null;
    target.conss = null;

    // Removing each listener drops the anonymous class's reference to the activity.
    updatePhoneNextView.setOnClickListener(null);
    updatePhoneNextView = null;
    settingBackView.setOnClickListener(null);
    settingBackView = null;
    sendMsgView.setOnClickListener(null);
    sendMsgView = null;
  }
}
