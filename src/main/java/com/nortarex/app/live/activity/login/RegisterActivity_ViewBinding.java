/*
 * Binds a RegisterActivity instance to its inflated views. The constructor finds each required
 * view under a root, assigns ten activity fields, and gives six views a click listener that
 * forwards to the activity's onViewClicked(View). Those six views are kept here so unbind() can
 * remove their listeners after nulling the fields. unbind() works once per instance.
 */
package com.nortarex.app.live.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind() nulls it and uses that to reject a second call.
     */
    private RegisterActivity target;

    /**
     * This field and the five below each keep one view that got a click listener, including views
     * with no activity field, so unbind() can detach them all.
     */
    private View view7f090426;

    private View view7f090425;

    private View view7f09008c;

    private View view7f090434;

    private View view7f09059f;

    private View view7f0905a1;

    @UiThread
    public RegisterActivity_ViewBinding(RegisterActivity target) {
        // Searches the window's decor view, so the content view must already be set and contain
        // every bound id.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
        target.topTitleView = Utils.findRequiredViewAsType(source, R.id.topTitle, "field 'topTitleView'", TextView.class);
        target.registerPhone = Utils.findRequiredViewAsType(source, R.id.registerPhone, "field 'registerPhone'", EditText.class);
        // The field registerSmsCode is filled from R.id.room_pwd_code, so the layout must use that
        // id for the code input.
        target.registerSmsCode = Utils.findRequiredViewAsType(source, R.id.room_pwd_code, "field 'registerSmsCode'", EditText.class);
        // Views that are both a field and a click target are found once as a View, cast for the
        // field, and kept uncast for unbind().
        view = Utils.findRequiredView(source, R.id.registerGetCode, "field 'registerGetCode' and method 'onViewClicked'");
        target.registerGetCode = Utils.castView(view, R.id.registerGetCode, "field 'registerGetCode'", TextView.class);
        view7f090426 = view;
        // All six listeners call the same method, which distinguishes the views by id.
        // DebouncingOnClickListener ignores taps that arrive before the previous tap is handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.registerPwd = Utils.findRequiredViewAsType(source, R.id.registerPwd, "field 'registerPwd'", EditText.class);
        target.registerPwd2 = Utils.findRequiredViewAsType(source, R.id.registerPwd2, "field 'registerPwd2'", EditText.class);
        view = Utils.findRequiredView(source, R.id.registerComplete, "field 'registerComplete' and method 'onViewClicked'");
        target.registerComplete = Utils.castView(view, R.id.registerComplete, "field 'registerComplete'", TextView.class);
        view7f090425 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.agreeCheck, "field 'agreeCheck' and method 'onViewClicked'");
        target.agreeCheck = Utils.castView(view, R.id.agreeCheck, "field 'agreeCheck'", ImageView.class);
        view7f09008c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        // returnButton, tppAgreement and tppPrivacy only get a click handler, so their views live
        // only in this binding.
        view = Utils.findRequiredView(source, R.id.returnButton, "method 'onViewClicked'");
        view7f090434 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tppAgreement, "method 'onViewClicked'");
        view7f09059f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tppPrivacy, "method 'onViewClicked'");
        view7f0905a1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Releases the fields first and then each listener. Afterwards the anonymous listeners, which
     * captured the activity, are no longer attached to the views.
     */
    @Override
    @CallSuper
    public void unbind() {
        RegisterActivity target = this.target;
        // A repeated call finds target null and throws instead of clearing the views again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.titleView = null;
        target.topTitleView = null;
        target.registerPhone = null;
        target.registerSmsCode = null;
        target.registerGetCode = null;
        target.registerPwd = null;
        target.registerPwd2 = null;
        target.registerComplete = null;
        target.agreeCheck = null;
        target.conss = null;

        // Each listener is removed before its field is nulled; the order matters because the field
        // is the only handle left on that view.
        view7f090426.setOnClickListener(null);
        view7f090426 = null;
        view7f090425.setOnClickListener(null);
        view7f090425 = null;
        view7f09008c.setOnClickListener(null);
        view7f09008c = null;
        view7f090434.setOnClickListener(null);
        view7f090434 = null;
        view7f09059f.setOnClickListener(null);
        view7f09059f = null;
        view7f0905a1.setOnClickListener(null);
        view7f0905a1 = null;
    }
}
