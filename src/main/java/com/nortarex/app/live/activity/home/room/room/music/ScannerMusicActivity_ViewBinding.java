/*
 * Binds ScannerMusicActivity's list and root views by id and sends clicks on the back and scan
 * buttons to its onViewClicked through debounced listeners. The one-argument constructor searches
 * the activity's decor view. unbind clears the fields and the listeners and may run only once.
 */
package com.nortarex.app.live.activity.home.room.room.music;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class ScannerMusicActivity_ViewBinding implements Unbinder {
  private ScannerMusicActivity target;

  /**
   * Kept only so that unbind can detach this view's click listener.
   */
  private View view2131297434;

  private View view2131296438;

  @UiThread
  public ScannerMusicActivity_ViewBinding(ScannerMusicActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScannerMusicActivity_ViewBinding(final ScannerMusicActivity target, View source) {
    this.target = target;

    View view;
    target.scannerMusicList = Utils.findRequiredViewAsType(source, R.id.scannerMusicList, "field 'scannerMusicList'", ListView.class);
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // Both buttons share one handler, which tells them apart by view id. If a required view is
    // missing from the layout, ButterKnife throws here.
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    view2131296438 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scannerMusic, "method 'onViewClicked'");
    view2131297434 = view;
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
    ScannerMusicActivity target = this.target;
    // A second unbind throws instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scannerMusicList = null;
    target.conss = null;

    view2131296438.setOnClickListener(null);
    view2131296438 = null;
    view2131297434.setOnClickListener(null);
    view2131297434 = null;
  }
}
