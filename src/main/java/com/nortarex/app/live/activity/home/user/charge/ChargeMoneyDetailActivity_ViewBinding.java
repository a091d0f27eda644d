/*
 * Binds the text views and layout of a ChargeMoneyDetailActivity from its view tree to the
 * activity's fields. It also routes debounced clicks on the top back view to the activity's
 * onViewClicked. The constructor does every lookup and attaches the listener. unbind reverses that
 * work by nulling each field and detaching the listener, and it may run only once per binding.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class ChargeMoneyDetailActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can clear this activity's fields; unbind sets it to null, which marks the
     * binding as cleared.
     */
    private ChargeMoneyDetailActivity target;

    /**
     * Kept so unbind can remove the click listener attached here.
     */
    private View topBackView;

    @UiThread
    public  ChargeMoneyDetailActivity_ViewBinding( ChargeMoneyDetailActivity target) {
        // Searches from the window decor view, so the activity's content view must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public  ChargeMoneyDetailActivity_ViewBinding( final ChargeMoneyDetailActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view has another type, so a
        // layout missing any of these views fails at bind time.
        target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'",
                TextView.class);
        target.topTip = Utils.findRequiredViewAsType(source, R.id.topTip, "field 'topTip'",
                TextView.class);
        target.chargeCount = Utils.findRequiredViewAsType(source, R.id.chargeCount, "field 'chargeCount'",
                TextView.class);
        target.payMoney = Utils.findRequiredViewAsType(source, R.id.payMoney, "field 'payMoney'",
                TextView.class);
        target.payType = Utils.findRequiredViewAsType(source, R.id.payType, "field 'payType'",
                TextView.class);
        target.payTime = Utils.findRequiredViewAsType(source, R.id.payTime, "field 'payTime'",
                TextView.class);
        target.payID = Utils.findRequiredViewAsType(source, R.id.payID, "field 'payID'",
                TextView.class);
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'",
                ConstraintLayout.class);


        View viewc = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
        topBackView = viewc;
        // The debouncing listener drops repeat clicks until its posted reset runs, so a quick
        // double tap reaches onViewClicked once.
        viewc.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickView) {
                target.onViewClicked();
            }
        });


    }

    @Override
    @CallSuper
    public void unbind() {
        ChargeMoneyDetailActivity target = this.target;
        // A second unbind throws here rather than clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;


        target.topText = null;
        target.topTip = null;
        target.chargeCount = null;
        target.payMoney = null;
        target.payType = null;
        target.payTime = null;
        target.payID = null;
        target.conss = null;


        // Detaching the listener drops its reference to target, so the view no longer keeps the
        // activity reachable.
        topBackView.setOnClickListener(null);
        topBackView = null;

    }
}
