/*
 * Connects TransferCreditActivity's bound view fields and its onViewClicked handler to views in
 * the activity's layout. The constructor looks up each view by id inside the source view and
 * assigns it to the target's field. For the four clickable views, it installs a listener that
 * forwards to onViewClicked. unbind reverses this by clearing the fields and listeners, and it may
 * run only once.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class TransferCreditActivity_ViewBinding implements Unbinder {
    private TransferCreditActivity target;

    /**
     * These four fields keep the clickable views so unbind can detach their listeners later.
     */
    private View view7f090153;

    private View view7f0905a3;

    private View view7f090583;

    private View view7f09058c;

    @UiThread
    public TransferCreditActivity_ViewBinding(TransferCreditActivity target) {
        // Binds against the window's decor view, so the whole activity hierarchy is searched; the
        // content view must already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TransferCreditActivity_ViewBinding(final TransferCreditActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is missing or the view has another type, with
        // a message naming the field.
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        target.creditBalance = Utils.findRequiredViewAsType(source, R.id.creditBalance, "field 'creditBalance'", TextView.class);
        target.toUserAvatar = Utils.findRequiredViewAsType(source, R.id.toUserAvatar, "field 'toUserAvatar'", ImageView.class);
        target.userIdInput = Utils.findRequiredViewAsType(source, R.id.userIdInput, "field 'userIdInput'", EditText.class);
        target.toUserInfo = Utils.findRequiredViewAsType(source, R.id.toUserInfo, "field 'toUserInfo'", FrameLayout.class);
        target.toUserName = Utils.findRequiredViewAsType(source, R.id.toUserName, "field 'toUserName'", TextView.class);
        target.toUserIdTv = Utils.findRequiredViewAsType(source, R.id.toUserId, "field 'toUserIdTv'", TextView.class);
        // toUserBtn is both a field and a click target, so it is found once, cast for the field,
        // and kept for unbind.
        view = Utils.findRequiredView(source, R.id.toUserBtn, "field 'toUserBtn' and method 'onViewClicked'");
        target.toUserBtn = Utils.castView(view, R.id.toUserBtn, "field 'toUserBtn'", TextView.class);
        view7f090583 = view;
        // DebouncingOnClickListener forwards to onViewClicked but ignores clicks that arrive right
        // after one it just handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.creditInput = Utils.findRequiredViewAsType(source, R.id.creditInput, "field 'creditInput'", EditText.class);
        view = Utils.findRequiredView(source, R.id.confirmBtn, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.confirmBtn, "field 'confirmBtn'", TextView.class);
        view7f090153 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // topBack and transferCreditHistory only get click handlers; the activity has no fields
        // for them.
        view = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
        view7f09058c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.transferCreditHistory, "method 'onViewClicked'");
        view7f0905a3 = view;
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
        TransferCreditActivity target = this.target;
        // Clearing target makes a second unbind call throw instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.conss = null;
        target.creditBalance = null;
        target.toUserAvatar = null;
        target.userIdInput = null;
        target.toUserInfo = null;
        target.toUserName = null;
        target.toUserIdTv = null;
        target.toUserBtn = null;
        target.creditInput = null;
        target.confirmBtn = null;

        // Removing the listeners stops these views from calling back into the activity after
        // unbinding.
        view7f090583.setOnClickListener(null);
        view7f090583 = null;
        view7f090153.setOnClickListener(null);
        view7f090153 = null;
        view7f09058c.setOnClickListener(null);
        view7f09058c = null;
        view7f0905a3.setOnClickListener(null);
        view7f0905a3 = null;
    }
}
