/*
 * Connects ChargeMoneyActivity to its layout. It looks up seven views by id and stores them in the
 * activity's fields, then routes clicks on five views (authAlipay, agreement, chargeMoney,
 * topBack, topRight) to onViewClicked through debouncing listeners. The view references kept here
 * exist only so unbind can detach those listeners. unbind clears every field and listener, and it
 * throws if it is called a second time.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class ChargeMoneyActivity_ViewBinding implements Unbinder {
    private ChargeMoneyActivity target;

    private View authAlipayView;
    private View agreementView;
    private View chargeMoneyView;
    private View topBackView;
    private View topRightView;

    @UiThread
    public ChargeMoneyActivity_ViewBinding(ChargeMoneyActivity target) {
        // Without an explicit root, the views are searched in the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChargeMoneyActivity_ViewBinding(final ChargeMoneyActivity target, View source) {
        this.target = target;

        View view;
        target.myPoint = Utils.findRequiredViewAsType(source, R.id.myPoint, "field 'myPoint'", TextView.class);
        // This view is both stored in a field and wired to a click handler, so it is looked up
        // once and cast separately.
        view = Utils.findRequiredView(source, R.id.authAlipay, "field 'authAlipay' and method 'onViewClicked'");
        target.authAlipay = Utils.castView(view, R.id.authAlipay, "field 'authAlipay'", TextView.class);
        authAlipayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.agreement, "field 'agreement' and method 'onViewClicked'");
        target.agreement = Utils.castView(view, R.id.agreement, "field 'agreement'", TextView.class);
        agreementView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chargeMoney, "field 'chargeMoney' and method 'onViewClicked'");
        target.chargeMoney = Utils.castView(view, R.id.chargeMoney, "field 'chargeMoney'", TextView.class);
        chargeMoneyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.pointInput = Utils.findRequiredViewAsType(source, R.id.pointInput, "field 'pointInput'", EditText.class);
        target.cashAmount = Utils.findRequiredViewAsType(source, R.id.cashAmount, "field 'cashAmount'", TextView.class);
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        // topBack and topRight have no field in the activity; only their view is kept here so the
        // listener can be removed later.
        view = Utils.findRequiredView(source, R.id.topBack, "method 'onViewClicked'");
        topBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.topRight, "method 'onViewClicked'");
        topRightView = view;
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
        ChargeMoneyActivity target = this.target;
        // target is set to null once the bindings are cleared, so a repeated unbind is detected
        // here and rejected.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myPoint = null;
        target.authAlipay = null;
        target.agreement = null;
        target.chargeMoney = null;
        target.pointInput = null;
        target.cashAmount = null;
        target.conss = null;

        // Removing the listeners drops their references to the activity held by the inner listener
        // classes.
        authAlipayView.setOnClickListener(null);
        authAlipayView = null;
        agreementView.setOnClickListener(null);
        agreementView = null;
        chargeMoneyView.setOnClickListener(null);
        chargeMoneyView = null;
        topBackView.setOnClickListener(null);
        topBackView = null;
        topRightView.setOnClickListener(null);
        topRightView = null;
    }
}
