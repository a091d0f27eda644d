/*
 * Binds a LoginActivity instance to its inflated views. The constructor finds each required view
 * under a root view and stores it in an activity field. It also routes the clicks of eleven views
 * to the activity's single onViewClicked(View) method, keeping those views here so unbind() can
 * detach their listeners later. Construction must finish before the activity reads any bound
 * field, and unbind() works once per binding; a second call throws.
 */
package com.nortarex.app.live.activity.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind() sets it to null and checks it there to
     * detect a repeated call.
     */
    private LoginActivity target;

    /**
     * This field and the ten below each keep one view that received a click listener in the
     * constructor. That lets unbind() remove the listener even for views that have no field in the
     * activity.
     */
    private View view7f090400;

    private View view7f09008c;

    private View view7f0904e5;

    private View view7f090427;

    private View view7f0901e8;

    private View view7f09059f;

    private View view7f0905a1;

    private View view7f090215;

    private View view7f09020d;

    private View view7f090387;

    private View view7f090388;

    /**
     * Uses the window's decor view as the search root, so every bound id must exist somewhere in
     * the activity's content. Call it only after the content view is set, or the required lookups
     * throw.
     */
    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.loginPhone = Utils.findRequiredViewAsType(source, R.id.loginPhone, "field 'loginPhone'", EditText.class);
        target.loginPwd = Utils.findRequiredViewAsType(source, R.id.loginPwd, "field 'loginPwd'", EditText.class);
        // pwdLoginBtn is both a TextView field and a click target. It is found once as a plain
        // View, cast for the field, and the uncast reference is kept for unbind().
        view = Utils.findRequiredView(source, R.id.pwdLoginBtn, "field 'pwdLoginBtn' and method 'onViewClicked'");
        target.pwdLoginBtn = Utils.castView(view, R.id.pwdLoginBtn, "field 'pwdLoginBtn'", TextView.class);
        view7f090400 = view;
        // DebouncingOnClickListener ignores taps that arrive before a previous tap has been
        // handled, then forwards the view. Because all eleven listeners call the same
        // onViewClicked, the activity must tell the buttons apart by view id.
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
        view = Utils.findRequiredView(source, R.id.showPwd, "field 'showPwd' and method 'onViewClicked'");
        target.showPwd = Utils.castView(view, R.id.showPwd, "field 'showPwd'", ImageView.class);
        view7f0904e5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The environment selectors and the permission panels are bound as fields only and get no
        // listener here, so they need nothing in unbind() beyond nulling the field.
        target.userChangeEnv = Utils.findRequiredViewAsType(source, R.id.userChangeEnv, "field 'userChangeEnv'", TextView.class);
        target.testEnv = Utils.findRequiredViewAsType(source, R.id.testEnv, "field 'testEnv'", RadioButton.class);
        target.releaseEnv = Utils.findRequiredViewAsType(source, R.id.releaseEnv, "field 'releaseEnv'", RadioButton.class);
        target.proEnv = Utils.findRequiredViewAsType(source, R.id.proEnv, "field 'proEnv'", RadioButton.class);
        target.envGroup = Utils.findRequiredViewAsType(source, R.id.envGroup, "field 'envGroup'", RadioGroup.class);
        target.saveEnv = Utils.findRequiredViewAsType(source, R.id.saveEnv, "field 'saveEnv'", TextView.class);
        target.permissionPrompt = Utils.findRequiredViewAsType(source, R.id.permissionPrompt, "field 'permissionPrompt'", ConstraintLayout.class);
        target.permissionDescText = Utils.findRequiredViewAsType(source, R.id.permissionDescText, "field 'permissionDescText'", TextView.class);
        target.permissionSettingPrompt = Utils.findRequiredViewAsType(source, R.id.permissionSettingPrompt, "field 'permissionSettingPrompt'", FrameLayout.class);
        // From here on the views only carry a click handler and have no activity field, so the
        // found view is stored only in this binding.
        view = Utils.findRequiredView(source, R.id.registerNow, "method 'onViewClicked'");
        view7f090427 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.forgetPwd, "method 'onViewClicked'");
        view7f0901e8 = view;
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
        view = Utils.findRequiredView(source, R.id.grantPermissionBtn, "method 'onViewClicked'");
        view7f090215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.giveupPermissionBtn, "method 'onViewClicked'");
        view7f09020d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.permissionSettingCancelBtn, "method 'onViewClicked'");
        view7f090387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.permissionSettingGoBtn, "method 'onViewClicked'");
        view7f090388 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Releases what the constructor set up: first every activity field, then every stored click
     * listener. After this, neither the views nor the listeners keep the activity reachable
     * through this binding.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call finds target already null and throws IllegalStateException instead of
        // touching the views again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so even if a later step fails, a repeated call is still
        // rejected.
        this.target = null;

        target.loginPhone = null;
        target.loginPwd = null;
        target.pwdLoginBtn = null;
        target.agreeCheck = null;
        target.showPwd = null;
        target.userChangeEnv = null;
        target.testEnv = null;
        target.releaseEnv = null;
        target.proEnv = null;
        target.envGroup = null;
        target.saveEnv = null;
        target.permissionPrompt = null;
        target.permissionDescText = null;
        target.permissionSettingPrompt = null;

        // Setting the listener to null drops the anonymous listener that captured the activity.
        // The field is then nulled so this binding no longer holds the view either.
        view7f090400.setOnClickListener(null);
        view7f090400 = null;
        view7f09008c.setOnClickListener(null);
        view7f09008c = null;
        view7f0904e5.setOnClickListener(null);
        view7f0904e5 = null;
        view7f090427.setOnClickListener(null);
        view7f090427 = null;
        view7f0901e8.setOnClickListener(null);
        view7f0901e8 = null;
        view7f09059f.setOnClickListener(null);
        view7f09059f = null;
        view7f0905a1.setOnClickListener(null);
        view7f0905a1 = null;
        view7f090215.setOnClickListener(null);
        view7f090215 = null;
        view7f09020d.setOnClickListener(null);
        view7f09020d = null;
        view7f090387.setOnClickListener(null);
        view7f090387 = null;
        view7f090388.setOnClickListener(null);
        view7f090388 = null;
    }
}
