/*
 * Connects UpdatePhoneActivity to its layout. The constructor looks up each required view by id
 * and stores it in the activity's fields, and it gives five views click listeners that all call
 * onViewClicked. unbind undoes both, and it can be called once; a second call throws.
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

public class UpdatePhoneActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private UpdatePhoneActivity target;

  /**
   * Clicked views are kept only so unbind can remove their listeners.
   */
  private View viewSendMsg;

  private View viewStepOneNextStep;

  private View viewRegisterGetCode;

  private View viewUpdatePwdIv;

  private View viewSettingBack;

  @UiThread
  public UpdatePhoneActivity_ViewBinding(UpdatePhoneActivity target) {
    // Uses the window's decor view as the search root, so the layout must already be set before
    // binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePhoneActivity_ViewBinding(final UpdatePhoneActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type, naming the
    // field from the description string.
    target.messageTopText = Utils.findRequiredViewAsType(source, R.id.messageTopText, "field 'messageTopText'", TextView.class);
    // For clickable fields the view is looked up once, then cast and reused for both the field and
    // its listener.
    view = Utils.findRequiredView(source, R.id.SendMsg, "field 'SendMsg' and method 'onViewClicked'");
    target.SendMsg = Utils.castView(view, R.id.SendMsg, "field 'SendMsg'", TextView.class);
    viewSendMsg = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, then passes the view
    // to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.registerTip = Utils.findRequiredViewAsType(source, R.id.register_tip, "field 'registerTip'", TextView.class);
    target.roomPwdCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_code, "field 'roomPwdCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.stepOneNextStep, "field 'stepOneNextStep' and method 'onViewClicked'");
    target.stepOneNextStep = Utils.castView(view, R.id.stepOneNextStep, "field 'stepOneNextStep'", TextView.class);
    viewStepOneNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss2 = Utils.findRequiredViewAsType(source, R.id.set_pwd_code_cons, "field 'conss2'", ConstraintLayout.class);
    target.pwd1 = Utils.findRequiredViewAsType(source, R.id.pwd1, "field 'pwd1'", EditText.class);
    target.userCode = Utils.findRequiredViewAsType(source, R.id.user_code, "field 'userCode'", EditText.class);
    target.conss3 = Utils.findRequiredViewAsType(source, R.id.set_pwd_conss, "field 'conss3'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.registerGetCode, "field 'registerGetCode' and method 'onViewClicked'");
    target.registerGetCode = Utils.castView(view, R.id.registerGetCode, "field 'registerGetCode'", TextView.class);
    viewRegisterGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.updatePwdIv, "field 'updatePwdIv' and method 'onViewClicked'");
    target.updatePwdIv = Utils.castView(view, R.id.updatePwdIv, "field 'updatePwdIv'", TextView.class);
    viewUpdatePwdIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // settingBack has no field; only its listener is bound, and the view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.settingBack, "method 'onViewClicked'");
    viewSettingBack = view;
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
    UpdatePhoneActivity target = this.target;
    // Guards against a second unbind once target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.messageTopText = null;
    target.SendMsg = null;
    target.registerTip = null;
    target.roomPwdCode = null;
    target.stepOneNextStep = null;
    target.conss2 = null;
    target.pwd1 = null;
    target.userCode = null;
    target.conss3 = null;
    target.registerGetCode = null;
    target.updatePwdIv = null;
    target.conss = null;

    // Removing the listeners releases their references to the activity.
    viewSendMsg.setOnClickListener(null);
    viewSendMsg = null;
    viewStepOneNextStep.setOnClickListener(null);
    viewStepOneNextStep = null;
    viewRegisterGetCode.setOnClickListener(null);
    viewRegisterGetCode = null;
    viewUpdatePwdIv.setOnClickListener(null);
    viewUpdatePwdIv = null;
    viewSettingBack.setOnClickListener(null);
    viewSettingBack = null;
  }
}
