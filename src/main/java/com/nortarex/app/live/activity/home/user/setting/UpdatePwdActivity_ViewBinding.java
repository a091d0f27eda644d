/*
 * ButterKnife binding for UpdatePwdActivity. It finds the three password fields, the code field,
 * the tip text and the layout, and wires the submit, get-code and back views to onViewClicked.
 * unbind clears the fields and listeners and throws if called twice.
 */
package com.nortarex.app.live.activity.home.user.setting;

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

public class UpdatePwdActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private UpdatePwdActivity target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View updatePwdIvView;

  private View registerGetCodeView;

  private View settingBackView;

  @UiThread
  public UpdatePwdActivity_ViewBinding(UpdatePwdActivity target) {
    // Binding against the decor view lets lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePwdActivity_ViewBinding(final UpdatePwdActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or of the wrong type, and the quoted text names the
    // failing field.
    target.pwd1 = Utils.findRequiredViewAsType(source, R.id.pwd1, "field 'pwd1'", EditText.class);
    target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2, "field 'pwd2'", EditText.class);
    target.pwd3 = Utils.findRequiredViewAsType(source, R.id.pwd3, "field 'pwd3'", EditText.class);
    view = Utils.findRequiredView(source, R.id.updatePwdIv, "field 'updatePwdIv' and method 'onViewClicked'");
    target.updatePwdIv = Utils.castView(view, R.id.updatePwdIv, "field 'updatePwdIv'", TextView.class);
    updatePwdIvView = view;
    // Clicks pass through a debouncing listener before reaching onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.registerTip = Utils.findRequiredViewAsType(source, R.id.register_tip, "field 'registerTip'", TextView.class);
    target.roomPwdCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_code, "field 'roomPwdCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.registerGetCode, "field 'registerGetCode' and method 'onViewClicked'");
    target.registerGetCode = Utils.castView(view, R.id.registerGetCode, "field 'registerGetCode'", TextView.class);
    registerGetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // settingBack has no field in the activity, so only its click listener is attached and no
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.settingBack, "method 'onViewClicked'");
    settingBackView = view;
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
    UpdatePwdActivity target = this.target;
    // A second unbind fails here instead of dereferencing cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field. settingBack has no field, so only its listener needs clearing
    // below.
    target.pwd1 = null;
    target.pwd2 = null;
    target.pwd3 = null;
    target.updatePwdIv = null;
    target.registerTip = null;
    target.roomPwdCode = null;
    target.registerGetCode = null;
    target.conss = null;

    // Detaching the listeners releases their references to the activity.
    updatePwdIvView.setOnClickListener(null);
    updatePwdIvView = null;
    registerGetCodeView.setOnClickListener(null);
    registerGetCodeView = null;
    settingBackView.setOnClickListener(null);
    settingBackView = null;
  }
}
