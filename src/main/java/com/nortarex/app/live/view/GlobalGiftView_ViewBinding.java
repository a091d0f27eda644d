package com.nortarex.app.live.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

/**
 * Routes clicks on globalText to onViewClicked; unbind detaches the listener.
 */
public class GlobalGiftView_ViewBinding implements Unbinder {
  private GlobalGiftView target;

  private View globalTextView;

  @UiThread
  public GlobalGiftView_ViewBinding(GlobalGiftView target) {
    this(target, target);
  }

  @UiThread
  public GlobalGiftView_ViewBinding(final GlobalGiftView target, View source) {
    this.target = target;

    View view;
    // Throws if the inflated layout has no globalText.
    view = Utils.findRequiredView(source, R.id.globalText, "method 'onViewClicked'");
    globalTextView = view;
    // The debouncing listener drops further clicks that arrive in quick succession.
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
    // unbind may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    globalTextView.setOnClickListener(null);
    globalTextView = null;
  }
}
