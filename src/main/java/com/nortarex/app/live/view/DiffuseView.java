package com.nortarex.app.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Placeholder for the ripple ("diffuse") effect around a seat; it draws nothing.
 */
public class DiffuseView extends View {

    public DiffuseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
