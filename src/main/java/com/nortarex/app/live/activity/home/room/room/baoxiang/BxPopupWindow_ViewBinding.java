/*
 * Binds the views of a popup layout to the fields of a BxPopupWindow and routes every clickable
 * view's clicks to its onViewClicked method. The constructor looks up each view by id under the
 * given root and assigns fields, keeping the clickable views in this object's own fields. unbind
 * must be called at most once. It clears the target's fields and detaches every listener, so the
 * popup and its views can be released.
 */
package com.nortarex.app.live.activity.home.room.room.baoxiang;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.room.bottom.RoomLuckyResultView;
import com.nortarex.app.live.view.MarqueeTextView;

/**
 *
 * 宝箱界面
 */
public class BxPopupWindow_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind then sets it to null and uses that as its
   * "already cleared" marker.
   */
  private BxPopupWindow target;

  /**
   * Kept only so that unbind can remove the click listeners it set. Any new clickable view needs a
   * matching field here and a matching cleanup step in unbind.
   */
  private View creditBalanceView;
  private View btnTake1View;
  private View btnTake10View;
  private View luckyRankView;
  private View close1View;
  private View close2View;
  private View more1View;
  private View more2View;

  @UiThread
  public BxPopupWindow_ViewBinding(final BxPopupWindow target, View source) {
    this.target = target;

    // Each required lookup fails during construction if the id is absent under source or has the
    // wrong type, rather than leaving a null field.
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", ConstraintLayout.class);
    View view;
    // creditBalance is both a field and a click target. It is looked up once as a plain View and
    // then cast, so the same instance gets both the field and the listener.
    view = Utils.findRequiredView(source, R.id.creditBalance, "field 'creditBalance' and method 'onViewClicked'");
    target.creditBalance = Utils.castView(view, R.id.creditBalance, "field 'creditBalance'", TextView.class);
    creditBalanceView = view;
    // ButterKnife's debouncing listener drops a further click on any bound view until the pending
    // reset runs on the main thread. This stops double taps from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound view calls this same handler, so the target must tell them apart by the id
        // of v.
        target.onViewClicked(v);
      }
    });
    target.resultView = Utils.findRequiredViewAsType(source, R.id.resultView, "field 'resultView'", RoomLuckyResultView.class);
    target.luckyImage = Utils.findRequiredViewAsType(source, R.id.luckyImage, "field 'luckyImage'", SVGAImageView.class);
    target.luckyMarquee = Utils.findRequiredViewAsType(source, R.id.luckyMarquee, "field 'luckyMarquee'", MarqueeTextView.class);
    target.todayGetCount = Utils.findRequiredViewAsType(source, R.id.todayGetCount, "field 'todayGetCount'", TextView.class);
    // This view and the ones after it have no target field. They are bound only for clicks and
    // reachable only through v in onViewClicked.
    view = Utils.findRequiredView(source, R.id.btn_take_1, "method 'onViewClicked'");
    btnTake1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_10, "method 'onViewClicked'");
    btnTake10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.luckyRank, "method 'onViewClicked'");
    luckyRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close1, "method 'onViewClicked'");
    close1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close2, "method 'onViewClicked'");
    close2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more1, "method 'onViewClicked'");
    more1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more2, "method 'onViewClicked'");
    more2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BxPopupWindow target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on the fields that were
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.normalLayout = null;
    target.creditBalance = null;
    target.resultView = null;
    target.luckyImage = null;
    target.luckyMarquee = null;
    target.todayGetCount = null;

    // Removing each listener drops the anonymous class that holds the target, so a view that
    // outlives the popup does not keep it alive.
    creditBalanceView.setOnClickListener(null);
    creditBalanceView = null;
    btnTake1View.setOnClickListener(null);
    btnTake1View = null;
    btnTake10View.setOnClickListener(null);
    btnTake10View = null;
    luckyRankView.setOnClickListener(null);
    luckyRankView = null;
    close1View.setOnClickListener(null);
    close1View = null;
    close2View.setOnClickListener(null);
    close2View = null;
    more1View.setOnClickListener(null);
    more1View = null;
    more2View.setOnClickListener(null);
    more2View = null;
  }
}
