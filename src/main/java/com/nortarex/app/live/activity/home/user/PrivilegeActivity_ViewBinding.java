/*
 * Binds PrivilegeActivity's views by id from a source view and sends clicks on the three tabs and
 * the back button to onViewClicked through DebouncingOnClickListener. The one-argument constructor
 * uses the window's decor view as the source. The clickable views are kept so unbind can remove
 * their listeners; unbind also clears the activity's view fields and throws IllegalStateException
 * if called a second time.
 */
package com.nortarex.app.live.activity.home.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class PrivilegeActivity_ViewBinding implements Unbinder {
  private PrivilegeActivity target;

  /**
   * The four clickable views are held only so unbind can detach their listeners.
   */
  private View viewHeadTv;

  private View viewMedalTv;

  private View viewDriverSeatTv;

  private View viewTopBack;

  @UiThread
  public PrivilegeActivity_ViewBinding(PrivilegeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivilegeActivity_ViewBinding(final PrivilegeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    // headTv is both a field and a click source, so it is found once, cast for the field, and kept
    // for unbinding.
    view = Utils.findRequiredView(source, R.id.headTv, "field 'headTv' and method 'onViewClicked'");
    target.headTv = Utils.castView(view, R.id.headTv, "field 'headTv'", TextView.class);
    viewHeadTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.headLine = Utils.findRequiredView(source, R.id.headLine, "field 'headLine'");
    view = Utils.findRequiredView(source, R.id.medalTv, "field 'medalTv' and method 'onViewClicked'");
    target.medalTv = Utils.castView(view, R.id.medalTv, "field 'medalTv'", TextView.class);
    viewMedalTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.medalLine = Utils.findRequiredView(source, R.id.medalLine, "field 'medalLine'");
    target.privilegeList = Utils.findRequiredViewAsType(source, R.id.privilegeList, "field 'privilegeList'", RecyclerView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    view = Utils.findRequiredView(source, R.id.driverSeatTv, "field 'driverSeatTv' and method 'onViewClicked'");
    target.driverSeatTv = Utils.castView(view, R.id.driverSeatTv, "field 'driverSeatTv'", TextView.class);
    viewDriverSeatTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.driverSeatLine = Utils.findRequiredView(source, R.id.driverSeatLine, "field 'driverSeatLine'");
    // topBack binds only a click handler; the activity has no field for it.
    view = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
    viewTopBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivilegeActivity target = this.target;
    // Clearing target first makes a second unbind call fail here instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.headTv = null;
    target.headLine = null;
    target.medalTv = null;
    target.medalLine = null;
    target.privilegeList = null;
    target.conss = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.driverSeatTv = null;
    target.driverSeatLine = null;

    // Removing the listeners drops the anonymous handlers that hold target, so the views no longer
    // keep the activity reachable.
    viewHeadTv.setOnClickListener(null);
    viewHeadTv = null;
    viewMedalTv.setOnClickListener(null);
    viewMedalTv = null;
    viewDriverSeatTv.setOnClickListener(null);
    viewDriverSeatTv = null;
    viewTopBack.setOnClickListener(null);
    viewTopBack = null;
  }
}
