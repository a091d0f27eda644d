/*
 * Connects ProfitActivity's bound fields and click handlers to its layout when constructed, and
 * undoes that in unbind. The constructor finds each required view by id under the source view and
 * stores it in the matching activity field. The withdraw, exchange, back and top-right views all
 * call the activity's onViewClicked, which tells them apart by id. The four clickable views are
 * held here only so unbind can remove their listeners, and unbind nulls the activity fields and
 * may be called once.
 */
package com.nortarex.app.live.activity.home.user.profit;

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

public class ProfitActivity_ViewBinding implements Unbinder {
  private ProfitActivity target;

  /**
   * These click-source views are kept for unbind, and the back and top-right views have no
   * activity field of their own.
   */
  private View withdrawClick;

  private View pointExchangeButtonClick;

  private View topBackClick;

  private View topRightClick;

  @UiThread
  public ProfitActivity_ViewBinding(ProfitActivity target) {
    // Defaults the search root to the window's decor view, which holds the content view the
    // activity set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfitActivity_ViewBinding(final ProfitActivity target, View source) {
    this.target = target;

    View view;
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    target.pointBalance = Utils.findRequiredViewAsType(source, R.id.pointBalance, "field 'pointBalance'", TextView.class);
    // The withdraw and exchange views are fetched once as View, cast into their typed fields, and
    // then given a click listener.
    view = Utils.findRequiredView(source, R.id.withdraw, "field 'withdraw' and method 'onViewClicked'");
    target.withdraw = Utils.castView(view, R.id.withdraw, "field 'withdraw'", TextView.class);
    withdrawClick = view;
    // The debouncing listener ignores a rapid repeat tap, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.pointExchangeInput = Utils.findRequiredViewAsType(source, R.id.pointExchangeInput, "field 'pointExchangeInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pointExchangeButton, "field 'pointExchangeButton' and method 'onViewClicked'");
    target.pointExchangeButton = Utils.castView(view, R.id.pointExchangeButton, "field 'pointExchangeButton'", TextView.class);
    pointExchangeButtonClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
    topBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.topRight, "method 'onViewClicked'");
    topRightClick = view;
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
    ProfitActivity target = this.target;
    // Calling unbind again throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.conss = null;
    target.pointBalance = null;
    target.withdraw = null;
    target.pointExchangeInput = null;
    target.pointExchangeButton = null;

    // The anonymous listeners reference the activity, so clearing them lets the views stop holding
    // it.
    withdrawClick.setOnClickListener(null);
    withdrawClick = null;
    pointExchangeButtonClick.setOnClickListener(null);
    pointExchangeButtonClick = null;
    topBackClick.setOnClickListener(null);
    topBackClick = null;
    topRightClick.setOnClickListener(null);
    topRightClick = null;
  }
}
