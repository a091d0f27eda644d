/*
 * Connects views in UpdateUserActivity's layout to the activity's fields and sends their clicks to
 * its onViewClicked method. The two-argument constructor finds each view by id under a given root
 * and stores it on the target. It keeps its own reference to each clickable view and attaches a
 * debounced click listener. The one-argument form uses the activity window's decor view as that
 * root. unbind reverses this work once per binding, after which it treats the binding as cleared.
 */
package com.nortarex.app.live.activity.home.user.update;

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

public class UpdateUserActivity_ViewBinding implements Unbinder {
  /**
   * Lets unbind reach the fields it must clear; it is set to null on unbinding and so doubles as
   * the already-cleared flag.
   */
  private UpdateUserActivity target;

  /**
   * These are kept apart from the target's fields so unbind can still detach listeners after
   * nulling those fields; there is one for each of the twelve clickable views, while conss gets no
   * listener and has no entry.
   */
  private View userDetailBackView;
  private View userDetailSaveView;
  private View userBgView;
  private View userImgView;
  private View userNickBgView;
  private View userNickNameView;
  private View userBirBgView;
  private View userBirNameView;
  private View userSexBgView;
  private View userSexNameView;
  private View userSignBgView;
  private View userSignNameView;

  @UiThread
  public UpdateUserActivity_ViewBinding(UpdateUserActivity target) {
    // The decor view is the root of the whole window, so this lookup works only after the
    // activity's content view is set; called before that, the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateUserActivity_ViewBinding(final UpdateUserActivity target, View source) {
    this.target = target;

    // Reused by every block below, and each block follows one order: find, cast into the target's
    // field, remember for unbind, attach listener.
    View view;
    // findRequiredView throws IllegalStateException quoting this description if the id is absent
    // under source, so a layout missing any of these ids fails at bind time rather than at first
    // use.
    view = Utils.findRequiredView(source, R.id.userDetailBack, "field 'userDetailBack' and method 'onViewClicked'");
    // castView throws if the found view is not an ImageView; the later fields expect TextView, so
    // changing a widget's type in the layout means changing its matching class here.
    target.userDetailBack = Utils.castView(view, R.id.userDetailBack, "field 'userDetailBack'", ImageView.class);
    userDetailBackView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has handled the pending one, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // All listeners here call this same method with the clicked view, so onViewClicked has to
        // tell the cases apart by the view itself.
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userDetailSave, "field 'userDetailSave' and method 'onViewClicked'");
    target.userDetailSave = Utils.castView(view, R.id.userDetailSave, "field 'userDetailSave'", TextView.class);
    userDetailSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userBg, "field 'userBg' and method 'onViewClicked'");
    target.userBg = Utils.castView(view, R.id.userBg, "field 'userBg'", TextView.class);
    userBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userImg, "field 'userImg' and method 'onViewClicked'");
    target.userImg = Utils.castView(view, R.id.userImg, "field 'userImg'", ImageView.class);
    userImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userNickBg, "field 'userNickBg' and method 'onViewClicked'");
    target.userNickBg = Utils.castView(view, R.id.userNickBg, "field 'userNickBg'", TextView.class);
    userNickBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userNickName, "field 'userNickName' and method 'onViewClicked'");
    target.userNickName = Utils.castView(view, R.id.userNickName, "field 'userNickName'", TextView.class);
    userNickNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userBirBg, "field 'userBirBg' and method 'onViewClicked'");
    target.userBirBg = Utils.castView(view, R.id.userBirBg, "field 'userBirBg'", TextView.class);
    userBirBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userBirName, "field 'userBirName' and method 'onViewClicked'");
    target.userBirName = Utils.castView(view, R.id.userBirName, "field 'userBirName'", TextView.class);
    userBirNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSexBg, "field 'userSexBg' and method 'onViewClicked'");
    target.userSexBg = Utils.castView(view, R.id.userSexBg, "field 'userSexBg'", TextView.class);
    userSexBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSexName, "field 'userSexName' and method 'onViewClicked'");
    target.userSexName = Utils.castView(view, R.id.userSexName, "field 'userSexName'", TextView.class);
    userSexNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSignBg, "field 'userSignBg' and method 'onViewClicked'");
    target.userSignBg = Utils.castView(view, R.id.userSignBg, "field 'userSignBg'", TextView.class);
    userSignBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.userSignName, "field 'userSignName' and method 'onViewClicked'");
    target.userSignName = Utils.castView(view, R.id.userSignName, "field 'userSignName'", TextView.class);
    userSignNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // conss is found and cast in one call and gets no listener, so it must exist in the layout but
    // is not clickable through this binding.
    target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateUserActivity target = this.target;
    // A second call finds target already null and throws, which is how repeated unbinding is
    // reported.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first means this binding no longer keeps the activity reachable.
    this.target = null;

    // After this, code in the activity that runs after unbind sees these fields as null rather
    // than views of a torn-down layout.
    target.userDetailBack = null;
    target.userDetailSave = null;
    target.userBg = null;
    target.userImg = null;
    target.userNickBg = null;
    target.userNickName = null;
    target.userBirBg = null;
    target.userBirName = null;
    target.userSexBg = null;
    target.userSexName = null;
    target.userSignBg = null;
    target.userSignName = null;
    target.conss = null;

    // Each anonymous listener captures target, so leaving it on a view that outlives this binding
    // would keep the activity reachable.
    userDetailBackView.setOnClickListener(null);
    userDetailBackView = null;
    userDetailSaveView.setOnClickListener(null);
    userDetailSaveView = null;
    userBgView.setOnClickListener(null);
    userBgView = null;
    userImgView.setOnClickListener(null);
    userImgView = null;
    userNickBgView.setOnClickListener(null);
    userNickBgView = null;
    userNickNameView.setOnClickListener(null);
    userNickNameView = null;
    userBirBgView.setOnClickListener(null);
    userBirBgView = null;
    userBirNameView.setOnClickListener(null);
    userBirNameView = null;
    userSexBgView.setOnClickListener(null);
    userSexBgView = null;
    userSexNameView.setOnClickListener(null);
    userSexNameView = null;
    userSignBgView.setOnClickListener(null);
    userSignBgView = null;
    userSignNameView.setOnClickListener(null);
    userSignNameView = null;
  }
}
