/*
 * Connects a UserPhotoActivity to the views of its layout. The constructors look up each required
 * view, store it in the activity's fields and attach click listeners that forward to the
 * activity's onViewClicked(View). unbind reverses this by clearing those fields and detaching the
 * listeners, and it may run only once per binding.
 */
package com.nortarex.app.live.activity.home.user.update;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class UserPhotoActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind sets this to null, which is how a second
     * unbind call is detected.
     */
    private UserPhotoActivity target;

    /**
     * These clickable views are kept only so that unbind can remove their listeners. There is one
     * field for each click target.
     */
    private View view7f09017e;
    private View view7f090232;
    private View view7f0900b6;
    private View view7f090605;

    /**
     * Uses the window's decor view as the root for every lookup, so the activity's content must
     * already be set before this runs.
     */
    @UiThread
    public UserPhotoActivity_ViewBinding(UserPhotoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserPhotoActivity_ViewBinding(final UserPhotoActivity target, View source) {
        this.target = target;

        View view;
        // The field photoRecyclerView is filled from the view whose id is recruitRecycler. The
        // quoted text only names the field in the error raised when the view is missing or has
        // another type.
        target.photoRecyclerView = Utils.findRequiredViewAsType(source, R.id.recruitRecycler, "field 'photoRecyclerView'", RecyclerView.class);
        target.photoImg = Utils.findRequiredViewAsType(source, R.id.photoImg, "field 'photoImg'", ViewPager2.class);
        target.userPhotoInfo = Utils.findRequiredViewAsType(source, R.id.userPhotoInfo, "field 'userPhotoInfo'", TextView.class);
        // delPhoto is both stored as a field and given a click handler, so the view is looked up
        // once and then cast.
        view = Utils.findRequiredView(source, R.id.delPhoto, "field 'delPhoto' and method 'onViewClicked'");
        target.delPhoto = Utils.castView(view, R.id.delPhoto, "field 'delPhoto'", TextView.class);
        view7f09017e = view;
        // All four listeners call the same onViewClicked(View) and pass the clicked view, so the
        // activity has to tell the targets apart by that view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.hideViewPager, "field 'hideViewPager' and method 'onViewClicked'");
        target.hideViewPager = Utils.castView(view, R.id.hideViewPager, "field 'hideViewPager'", ImageView.class);
        view7f090232 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        // backFinish and userDetailSave are wired only for clicks and get no field in the
        // activity.
        view = Utils.findRequiredView(source, R.id.backFinish, "method 'onViewClicked'");
        view7f0900b6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.userDetailSave, "method 'onViewClicked'");
        view7f090605 = view;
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
        UserPhotoActivity target = this.target;
        // A second unbind finds target already null and throws here instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.photoRecyclerView = null;
        target.photoImg = null;
        target.userPhotoInfo = null;
        target.delPhoto = null;
        target.hideViewPager = null;
        target.conss = null;

        // Detaching each listener drops that view's reference to the activity.
        view7f09017e.setOnClickListener(null);
        view7f09017e = null;
        view7f090232.setOnClickListener(null);
        view7f090232 = null;
        view7f0900b6.setOnClickListener(null);
        view7f0900b6 = null;
        view7f090605.setOnClickListener(null);
        view7f090605 = null;
    }
}
