/*
 * Connects WebActivity's six view fields to views in its layout and sends clicks on the back
 * arrow, the failure view and the right button to onViewClicked. unbind, allowed once, clears
 * those fields and detaches the three listeners.
 */
package com.nortarex.app.live.activity.home.room;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortarex.app.live.R;

public class WebActivity_ViewBinding implements Unbinder {
    private WebActivity target;
    private View view77;
    private View view21;
    private View view85;

    /**
     * This constructor uses the window's decor view as the search root, so every bound id must be
     * somewhere in the activity's window.
     */
    @UiThread
    public WebActivity_ViewBinding(WebActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * A missing id makes its lookup throw, naming the field. Views that are both fields and click
     * targets are found once, cast, and kept in view77, view21 and view85 for unbind.
     */
    @UiThread
    public WebActivity_ViewBinding(final WebActivity target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.topText = Utils.findRequiredViewAsType(source, R.id.topText, "field 'topText'", TextView.class);
        view77 = Utils.findRequiredView(source, R.id.topBack, "field 'topBack' and method 'onViewClicked'");
        target.topBack = Utils.castView(view77, R.id.topBack, "field 'topBack'", ImageView.class);
        // Each listener passes the clicked view so onViewClicked can switch on its id, and
        // debouncing turns a quick double tap into one call.
        view77.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view21 = Utils.findRequiredView(source, R.id.webViewLoadFail, "field 'webViewLoadFail' and method 'onViewClicked'");
        target.webViewLoadFail = Utils.castView(view21, R.id.webViewLoadFail, "field 'webViewLoadFail'", LinearLayout.class);
        view21.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.conss = Utils.findRequiredViewAsType(source, R.id.conss, "field 'conss'", ConstraintLayout.class);
        view85 = Utils.findRequiredView(source, R.id.topRight, "field 'topRight' and method 'onViewClicked'");
        target.topRight = Utils.castView(view85, R.id.topRight, "field 'topRight'", TextView.class);
        view85.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a second call throw; after that, the fields are nulled and
        // the listeners removed so the views no longer reference the activity.
        WebActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.topText = null;
        target.topBack = null;
        target.webViewLoadFail = null;
        target.conss = null;
        target.topRight = null;

        view77.setOnClickListener(null);
        view77 = null;
        view21.setOnClickListener(null);
        view21 = null;
        view85.setOnClickListener(null);
        view85 = null;
    }
}
