/*
 * Holds badge settings and state that stay inert until the bar calls bind with the TextView it
 * created for the badge. Colours are applied once, at bind time. setText, show and hide update the
 * stored state and, once the badge is bound, push it to the view through apply; before binding
 * they only store it.
 */
package com.nortarex.app.live.BottomNav;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Text badge (e.g. an unread count) shown at the corner of a bottom bar tab.
 */
public class TextBadgeItem {
    private int backgroundColorRes;
    private int textColorRes;
    private int animationDuration;
    private CharSequence text = "";
    private boolean hidden;
    private TextView view;

    public TextBadgeItem setBackgroundColorResource(int colorRes) {
        backgroundColorRes = colorRes;
        return this;
    }

    public TextBadgeItem setTextColorResource(int colorRes) {
        textColorRes = colorRes;
        return this;
    }

    public TextBadgeItem setAnimationDuration(int duration) {
        animationDuration = duration;
        return this;
    }

    public TextBadgeItem setText(CharSequence text) {
        this.text = text;
        apply();
        return this;
    }

    public TextBadgeItem show() {
        hidden = false;
        apply();
        return this;
    }

    public TextBadgeItem hide() {
        hidden = true;
        apply();
        return this;
    }

    /** Called by the bar when it builds the tab that carries this badge. */
    void bind(TextView view) {
        this.view = view;
        GradientDrawable bg = new GradientDrawable();
        // A large corner radius rounds the badge into a pill shape.
        bg.setCornerRadius(100);
        // Without a background colour resource, no fill colour is set on the drawable.
        if (backgroundColorRes != 0) bg.setColor(ContextCompat.getColor(view.getContext(), backgroundColorRes));
        view.setBackground(bg);
        if (textColorRes != 0) view.setTextColor(ContextCompat.getColor(view.getContext(), textColorRes));
        apply();
    }

    private void apply() {
        // Before bind there is no view, so state changes are only stored.
        if (view == null) return;
        view.setText(text);
        // A null or empty text hides the badge even after show(), so setText("") acts like hide.
        boolean visible = !hidden && text != null && text.length() > 0;
        boolean was = view.getVisibility() == View.VISIBLE;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Fades in only on a change from hidden to visible, for example when the text goes from ""
        // to "3". Changing "3" to "4" while shown does not animate again, and a duration of 0
        // turns the fade off.
        if (visible && !was && animationDuration > 0) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(animationDuration).start();
        }
    }
}
