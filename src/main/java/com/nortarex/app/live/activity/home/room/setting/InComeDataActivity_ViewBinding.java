/*
 * Binds the income-export screen's views to an InComeDataActivity and routes clicks on the two
 * date fields, the back control and the download control to its single onViewClicked method. Back
 * and download are bound only for their listeners, so they have no target field. unbind clears the
 * three fields and all four listeners, and it may run only once.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class InComeDataActivity_ViewBinding implements Unbinder {
  private InComeDataActivity target;

  private View startTimeClick;

  private View endTimeClick;

  private View backFinishClick;

  private View downloadUrlClick;

  @UiThread
  public InComeDataActivity_ViewBinding(InComeDataActivity activity) {
    // Looks up every id under the activity's decor view.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public InComeDataActivity_ViewBinding(final InComeDataActivity target, View source) {
    this.target = target;

    View view;
    // startTime and endTime are both a field and a click source, so one lookup serves both the
    // cast and the listener.
    view = Utils.findRequiredView(source, R.id.startTime, "field 'startTime' and method 'onViewClicked'");
    target.startTime = Utils.castView(view, R.id.startTime, "field 'startTime'", TextView.class);
    startTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.endTime, "field 'endTime' and method 'onViewClicked'");
    target.endTime = Utils.castView(view, R.id.endTime, "field 'endTime'", TextView.class);
    endTimeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // Only the listener is needed here, so the message names the method alone; a missing id still
    // throws.
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    backFinishClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.downloadUrl, "method 'onViewClicked'");
    downloadUrlClick = view;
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
    InComeDataActivity target = this.target;
    // The target is read and nulled before anything else, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startTime = null;
    target.endTime = null;
    target.conss = null;

    // Each view kept at bind time loses its listener, which releases the reference those listeners
    // hold to the activity.
    startTimeClick.setOnClickListener(null);
    startTimeClick = null;
    endTimeClick.setOnClickListener(null);
    endTimeClick = null;
    backFinishClick.setOnClickListener(null);
    backFinishClick = null;
    downloadUrlClick.setOnClickListener(null);
    downloadUrlClick = null;
  }
}
