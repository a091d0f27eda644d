/*
 * Binds the views of the lucky-box popup layout into a BoxPopupWindow and routes taps on them to
 * its onViewClicked handler. The constructor looks up each id under the given source view and
 * stores the display views as fields on the target. It also keeps its own reference to every
 * clickable view so that unbind can later remove the listeners. Every click goes through a
 * debouncing listener to the same target method, which must tell the views apart by the clicked
 * view. unbind may run only once, and afterwards the target's bound fields are null.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;
import com.nortarex.app.live.view.MarqueeTextView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * The target held between construction and unbind; a null target also marks the bindings as
 * already cleared.
 */
public class BoxPopupWindow_ViewBinding implements Unbinder {
  private BoxPopupWindow target;

  /**
   * Clickable views kept only so unbind can clear their listeners; three of them are also handed
   * to the popup as typed fields.
   */
  private View littleBoxView;
  private View superBoxView;
  private View creditBalanceView;
  private View btnTake1View;
  private View btnTake10View;
  private View btnTake100View;
  private View close1View;
  private View close2View;
  private View more1View;
  private View more2View;
  private View luckyRankView;

  /**
   * Must run on the UI thread; any required id missing from source makes findRequiredView throw,
   * with the quoted text naming the field or method, so the layout must contain every id bound
   * here.
   */
  @UiThread
  public BoxPopupWindow_ViewBinding(final BoxPopupWindow target, View source) {
    this.target = target;

    View view;
    // One view serves both as the littleBox field and as a click source, so it is looked up once,
    // then cast and given a listener.
    view = Utils.findRequiredView(source, R.id.littleBox, "field 'littleBox' and method 'onViewClicked'");
    target.littleBox = Utils.castView(view, R.id.littleBox, "field 'littleBox'", TextView.class);
    littleBoxView = view;
    // The debouncing listener ignores further clicks on any debounced view until the main thread
    // has handled the current one, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.superBox, "field 'superBox' and method 'onViewClicked'");
    target.superBox = Utils.castView(view, R.id.superBox, "field 'superBox'", TextView.class);
    superBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three labels are bound for display only and get no listener.
    target.take1Value = Utils.findRequiredViewAsType(source, R.id.take_1_value, "field 'take1Value'", TextView.class);
    target.take10Value = Utils.findRequiredViewAsType(source, R.id.take_10_value, "field 'take10Value'", TextView.class);
    target.take100Value = Utils.findRequiredViewAsType(source, R.id.take_100_value, "field 'take100Value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.creditBalance, "field 'creditBalance' and method 'onViewClicked'");
    target.creditBalance = Utils.castView(view, R.id.creditBalance, "field 'creditBalance'", TextView.class);
    creditBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only bindings: if the view under an id is not of the given class, for example
    // resultView not being a RoomLuckyResultView, the lookup throws.
    target.luckyImage = Utils.findRequiredViewAsType(source, R.id.luckyImage, "field 'luckyImage'", SVGAImageView.class);
    target.luckyMarquee = Utils.findRequiredViewAsType(source, R.id.luckyMarquee, "field 'luckyMarquee'", MarqueeTextView.class);
    target.normalLayout = Utils.findRequiredViewAsType(source, R.id.normalLayout, "field 'normalLayout'", ConstraintLayout.class);
    target.resultView = Utils.findRequiredViewAsType(source, R.id.resultView, "field 'resultView'", RoomLuckyResultView.class);
    target.titleImage = Utils.findRequiredViewAsType(source, R.id.titleImage, "field 'titleImage'", ImageView.class);
    // The buttons from here on are bound for clicks only: the popup gets no field for them, so
    // this class's fields are their only references.
    view = Utils.findRequiredView(source, R.id.btn_take_1, "method 'onViewClicked'");
    btnTake1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_10, "method 'onViewClicked'");
    btnTake10View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_take_100, "method 'onViewClicked'");
    btnTake100View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close1, "method 'onViewClicked'");
    close1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close2, "method 'onViewClicked'");
    close2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more1, "method 'onViewClicked'");
    more1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more2, "method 'onViewClicked'");
    more2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.luckyRank, "method 'onViewClicked'");
    luckyRankView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A subclass overriding unbind must call super so the fields and listeners are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    BoxPopupWindow target = this.target;
    // A second call fails loudly instead of doing nothing, because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind fail at the check above.
    this.target = null;

    // Nulling the popup's fields drops its references to the layout's views.
    target.littleBox = null;
    target.superBox = null;
    target.take1Value = null;
    target.take10Value = null;
    target.take100Value = null;
    target.creditBalance = null;
    target.luckyImage = null;
    target.luckyMarquee = null;
    target.normalLayout = null;
    target.resultView = null;
    target.titleImage = null;

    // Removing each listener drops the anonymous class that holds the target, so the views stop
    // referring to the popup.
    littleBoxView.setOnClickListener(null);
    littleBoxView = null;
    superBoxView.setOnClickListener(null);
    superBoxView = null;
    creditBalanceView.setOnClickListener(null);
    creditBalanceView = null;
    btnTake1View.setOnClickListener(null);
    btnTake1View = null;
    btnTake10View.setOnClickListener(null);
    btnTake10View = null;
    btnTake100View.setOnClickListener(null);
    btnTake100View = null;
    close1View.setOnClickListener(null);
    close1View = null;
    close2View.setOnClickListener(null);
    close2View = null;
    more1View.setOnClickListener(null);
    more1View = null;
    more2View.setOnClickListener(null);
    more2View = null;
    luckyRankView.setOnClickListener(null);
    luckyRankView = null;
  }
}
