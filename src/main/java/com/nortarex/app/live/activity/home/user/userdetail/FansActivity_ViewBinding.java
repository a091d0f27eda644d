/*
 * Connects a FansActivity to its layout. The constructor looks up the required views, stores them
 * in the activity's fields and sends clicks on topBack to onViewClicked(). unbind clears those
 * fields and the listener and may be called only once.
 */
package com.nortarex.app.live.activity.home.user.userdetail;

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

public class FansActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, so a null here means the bindings were already cleared.
     */
    private FansActivity target;

    /**
     * Kept only so that unbind can detach its click listener.
     */
    private View view7f09058c;

    @UiThread
    public FansActivity_ViewBinding(FansActivity target) {
        // Searches from the window's decor view, so the activity's content view has to be in place
        // first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FansActivity_ViewBinding(final FansActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an error naming the quoted field if the view is absent or has
        // another type.
        target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.topBack, "field 'topBack' and method 'onViewClicked'");
        target.topBack = Utils.castView(view, R.id.topBack, "field 'topBack'", ImageView.class);
        view7f09058c = view;
        // The debouncing listener filters out rapid repeated clicks before it calls the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.noFansImg = Utils.findRequiredViewAsType(source, R.id.noFansImg, "field 'noFansImg'", ImageView.class);
        target.noFans = Utils.findRequiredViewAsType(source, R.id.noFans, "field 'noFans'", TextView.class);
        target.fansListView = Utils.findRequiredViewAsType(source, R.id.fansListView, "field 'fansListView'", ListView.class);
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FansActivity target = this.target;
        // A second unbind throws here instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topText = null;
        target.topBack = null;
        target.noFansImg = null;
        target.noFans = null;
        target.fansListView = null;
        target.conss = null;

        // Removing the listener drops the view's reference to the activity.
        view7f09058c.setOnClickListener(null);
        view7f09058c = null;
    }
}
