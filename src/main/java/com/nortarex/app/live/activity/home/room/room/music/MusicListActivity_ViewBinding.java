/*
 * Connects MusicListActivity's fields and click handler to its views. The constructor finds each
 * required view by id and casts it to the field's type. For the four clickable ids, it also
 * installs a DebouncingOnClickListener that calls onViewClicked. unbind reverses this: it nulls
 * the fields, removes the listeners and drops its own references.
 */
package com.nortarex.app.live.activity.home.room.room.music;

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

public class MusicListActivity_ViewBinding implements Unbinder {
  private MusicListActivity target;

  private View playMusicImgView;
  private View playMusicControlView;
  private View backFinishView;
  private View addMusicView;

  @UiThread
  public MusicListActivity_ViewBinding(MusicListActivity target) {
    // The window's decor view is the root of the search, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicListActivity_ViewBinding(final MusicListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType raises an error naming the field when the id is missing or the view
    // has another type.
    target.myMusicList = Utils.findRequiredViewAsType(source, R.id.myMusicList, "field 'myMusicList'", ListView.class);
    target.playMusicBg = Utils.findRequiredViewAsType(source, R.id.playMusicBg, "field 'playMusicBg'", TextView.class);
    // playMusicImg needs both a field and a click handler, so the view is found first, then cast,
    // and kept for unbind.
    view = Utils.findRequiredView(source, R.id.playMusicImg, "field 'playMusicImg' and method 'onViewClicked'");
    target.playMusicImg = Utils.castView(view, R.id.playMusicImg, "field 'playMusicImg'", ImageView.class);
    playMusicImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.playMusicName = Utils.findRequiredViewAsType(source, R.id.playMusicName, "field 'playMusicName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.playMusicControl, "field 'playMusicControl' and method 'onViewClicked'");
    target.playMusicControl = Utils.castView(view, R.id.playMusicControl, "field 'playMusicControl'", ImageView.class);
    playMusicControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    // backFinish and addMusic only carry the click handler, and no activity field is set for them.
    view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
    backFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addMusic, "method 'onViewClicked'");
    addMusicView = view;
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
    MusicListActivity target = this.target;
    // A second unbind throws because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myMusicList = null;
    target.playMusicBg = null;
    target.playMusicImg = null;
    target.playMusicName = null;
    target.playMusicControl = null;
    target.conss = null;

    // Listeners are removed through the views kept in this object, which also covers backFinish
    // and addMusic, since they have no activity field.
    playMusicImgView.setOnClickListener(null);
    playMusicImgView = null;
    playMusicControlView.setOnClickListener(null);
    playMusicControlView = null;
    backFinishView.setOnClickListener(null);
    backFinishView = null;
    addMusicView.setOnClickListener(null);
    addMusicView = null;
  }
}
