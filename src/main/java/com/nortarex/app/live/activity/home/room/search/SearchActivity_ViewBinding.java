/*
 * Binds the search screen's views to fields of a SearchActivity and wires four of them to its
 * onViewClicked handler, then undoes both in unbind. The constructor looks up each view by id
 * under the given root and casts it to the field's type. It keeps the clickable views in its own
 * fields so unbind can detach their listeners. Construction must happen on the UI thread after the
 * layout exists, and unbind may run only once per instance.
 */
package com.nortarex.app.live.activity.home.room.search;

import android.view.View;
import android.widget.EditText;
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

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private SearchActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view; the three fields below
   * serve the same purpose.
   */
  private View cancelTvClick;

  private View closeDataClick;

  private View userTvClick;

  private View roomTvClick;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity activity) {
    // Uses the window's decor view as the lookup root, so every id must exist somewhere in the
    // activity's content.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has a different type, so a
    // layout change fails here rather than later with a null field.
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.cancelTv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancelTv, "field 'cancelTv'", TextView.class);
    cancelTvClick = view;
    // All four clickable views share one handler, which tells them apart by the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchList = Utils.findRequiredViewAsType(source, R.id.searchList, "field 'searchList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.closeData, "field 'closeData' and method 'onViewClicked'");
    target.closeData = Utils.castView(view, R.id.closeData, "field 'closeData'", ImageView.class);
    closeDataClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.userTv, "field 'userTv' and method 'onViewClicked'");
    target.userTv = Utils.castView(view, R.id.userTv, "field 'userTv'", TextView.class);
    userTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.roomTv, "field 'roomTv' and method 'onViewClicked'");
    target.roomTv = Utils.castView(view, R.id.roomTv, "field 'roomTv'", TextView.class);
    roomTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.searchTip = Utils.findRequiredViewAsType(source, R.id.searchTip, "field 'searchTip'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // The target is read and cleared first, so a repeat call finds null and throws instead of
    // touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editText = null;
    target.cancelTv = null;
    target.searchList = null;
    target.closeData = null;
    target.userTv = null;
    target.roomTv = null;
    target.searchTip = null;
    target.conss = null;

    // Detaching drops the listener objects, each of which holds a reference to the target
    // activity.
    cancelTvClick.setOnClickListener(null);
    cancelTvClick = null;
    closeDataClick.setOnClickListener(null);
    closeDataClick = null;
    userTvClick.setOnClickListener(null);
    userTvClick = null;
    roomTvClick.setOnClickListener(null);
    roomTvClick = null;
  }
}
