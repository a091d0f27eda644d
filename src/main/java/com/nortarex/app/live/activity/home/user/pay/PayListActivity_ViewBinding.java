/*
 * Binds PayListActivity's title, back arrow, list, empty-state views and root layout by looking up
 * each id under a source view, and wires back-arrow clicks to onViewClicked. unbind nulls each of
 * those fields and removes the click listener. It fails if called a second time on the same
 * instance.
 */
package com.nortarex.app.live.activity.home.user.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class PayListActivity_ViewBinding implements Unbinder {
  private PayListActivity target;

  private View topBackView;

  @UiThread
  public PayListActivity_ViewBinding(PayListActivity target) {
    // Defaults the search root to the window's decor view, which holds the activity's content, so
    // the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayListActivity_ViewBinding(final PayListActivity target, View source) {
    this.target = target;

    target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.topBack, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.topBack, "field 'topBack'", ImageView.class);
    topBackView = view;
    // Repeated clicks in the same frame are dropped by the debouncing listener, so finish runs
    // only once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.payList = Utils.findRequiredViewAsType(source, R.id.payList, "field 'payList'", ListView.class);
    target.noGiftImg = Utils.findRequiredViewAsType(source, R.id.noGiftImg, "field 'noGiftImg'", ImageView.class);
    target.noGift = Utils.findRequiredViewAsType(source, R.id.noGift, "field 'noGift'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayListActivity target = this.target;
    // Clearing target before nulling the fields makes any second unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topText = null;
    target.topBack = null;
    target.payList = null;
    target.noGiftImg = null;
    target.noGift = null;
    target.conss = null;

    // Uses the view saved in topBackView, because target.topBack has already been set to null
    // above.
    topBackView.setOnClickListener(null);
    topBackView = null;
  }
}
