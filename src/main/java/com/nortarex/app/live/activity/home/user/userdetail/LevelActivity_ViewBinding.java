/*
 * Connects LevelActivity's fields to views in its layout and makes the back arrow and both level
 * tabs call onViewClicked with the tapped view, so the activity can tell them apart by id. unbind
 * later nulls every field, removes the three listeners, and may run only once per binding.
 */
package com.nortarex.app.live.activity.home.user.userdetail;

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

public class LevelActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private LevelActivity target;

  /**
   * The three clickable views are stored apart from the activity's fields so their listeners can
   * still be removed after those fields are nulled.
   */
  private View topBackView;

  private View wealthTvView;

  private View charmTvView;

  @UiThread
  public LevelActivity_ViewBinding(LevelActivity target) {
    // Uses the window's decor view as the root, so every bound id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LevelActivity_ViewBinding(final LevelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names the field and method when the id is missing
    // from the layout, rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.topBack, "field 'topBack' and method 'onViewClicked'");
    target.topBack = Utils.castView(view, R.id.topBack, "field 'topBack'", ImageView.class);
    topBackView = view;
    // Passes the tapped view itself so onViewClicked can switch on its id; the debouncing listener
    // drops taps that come too quickly after one another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topImage = Utils.findRequiredViewAsType(source, R.id.topImage, "field 'topImage'", ImageView.class);
    // The wealth tab is bound the same way as the back arrow and shares the same handler.
    view = Utils.findRequiredView(source, R.id.wealthTv, "field 'wealthTv' and method 'onViewClicked'");
    target.wealthTv = Utils.castView(view, R.id.wealthTv, "field 'wealthTv'", TextView.class);
    wealthTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The charm tab completes the three views that onViewClicked switches over.
    view = Utils.findRequiredView(source, R.id.charmTv, "field 'charmTv' and method 'onViewClicked'");
    target.charmTv = Utils.castView(view, R.id.charmTv, "field 'charmTv'", TextView.class);
    charmTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The remaining views are display only and get no listener.
    target.centerImage = Utils.findRequiredViewAsType(source, R.id.centerImage, "field 'centerImage'", ImageView.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.levelFront = Utils.findRequiredViewAsType(source, R.id.levelFront, "field 'levelFront'", ImageView.class);
    target.levelTip = Utils.findRequiredViewAsType(source, R.id.levelTip, "field 'levelTip'", TextView.class);
    target.currentLevel = Utils.findRequiredViewAsType(source, R.id.currentLevel, "field 'currentLevel'", ImageView.class);
    target.nextLevel = Utils.findRequiredViewAsType(source, R.id.nextLevel, "field 'nextLevel'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.text2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'text2'", TextView.class);
    target.text3 = Utils.findRequiredViewAsType(source, R.id.text3, "field 'text3'", TextView.class);
    target.subtitle1 = Utils.findRequiredViewAsType(source, R.id.subtitle1, "field 'subtitle1'", TextView.class);
    target.subtitle2 = Utils.findRequiredViewAsType(source, R.id.subtitle2, "field 'subtitle2'", TextView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LevelActivity target = this.target;
    // Calling unbind twice throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer holds its views once unbound.
    target.topBack = null;
    target.topImage = null;
    target.wealthTv = null;
    target.charmTv = null;
    target.centerImage = null;
    target.avatar = null;
    target.userName = null;
    target.levelFront = null;
    target.levelTip = null;
    target.currentLevel = null;
    target.nextLevel = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.subtitle1 = null;
    target.subtitle2 = null;
    target.conss = null;

    // Listeners are cleared through the stored views, because the matching activity fields were
    // just set to null.
    topBackView.setOnClickListener(null);
    topBackView = null;
    wealthTvView.setOnClickListener(null);
    wealthTvView = null;
    charmTvView.setOnClickListener(null);
    charmTvView = null;
  }
}
