/*
 * Connects UpdateSignActivity's annotated fields to its layout views and routes back and save
 * clicks to onViewClicked. ButterKnife.bind(activity) uses the one-argument constructor, which
 * searches the window's decor view. unbind clears every field and listener and may run only once.
 */
package com.nortarex.app.live.activity.home.user.update;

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

public class UpdateSignActivity_ViewBinding implements Unbinder {
  private UpdateSignActivity target;

  /**
   * Only the two clickable views are kept, because unbind must detach their listeners. The text
   * views need no cleanup beyond nulling the activity's fields.
   */
  private View userDetailBackView;

  private View userDetailSaveView;

  @UiThread
  public UpdateSignActivity_ViewBinding(UpdateSignActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateSignActivity_ViewBinding(final UpdateSignActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view has the wrong
    // type. Both messages include the quoted description.
    view = Utils.findRequiredView(source, R.id.userDetailBack, "field 'userDetailBack' and method 'onViewClicked'");
    target.userDetailBack = Utils.castView(view, R.id.userDetailBack, "field 'userDetailBack'", ImageView.class);
    userDetailBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailSave, "field 'userDetailSave' and method 'onViewClicked'");
    target.userDetailSave = Utils.castView(view, R.id.userDetailSave, "field 'userDetailSave'", TextView.class);
    userDetailSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // singEt and signNum have no click handler, so they are only found and cast.
    target.singEt = Utils.findRequiredViewAsType(source, R.id.singEt, "field 'singEt'", EditText.class);
    target.signNum = Utils.findRequiredViewAsType(source, R.id.signNum, "field 'signNum'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateSignActivity target = this.target;
    // The target is read into a local first, so the method can null the field and still clear the
    // activity's views. A second call finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userDetailBack = null;
    target.userDetailSave = null;
    target.singEt = null;
    target.signNum = null;
    target.conss = null;

    userDetailBackView.setOnClickListener(null);
    userDetailBackView = null;
    userDetailSaveView.setOnClickListener(null);
    userDetailSaveView = null;
  }
}
