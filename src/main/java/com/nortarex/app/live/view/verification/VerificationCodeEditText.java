/*
 * Switches the field to a numeric input class when the XML did not set one. On every text change
 * it passes the change to the listener, then reports completion if the length equals the figure
 * count taken from the length filter. Completion is reported on each change that leaves the text
 * at full length, not just the first.
 */
package com.nortarex.app.live.view.verification;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Digit code entry. The number of figures is the field's android:maxLength (4 without one);
 * the listener hears every change and, once that many figures are typed, the completed code.
 */
public class VerificationCodeEditText extends AppCompatEditText implements VerificationAction {
    private OnVerificationCodeChangedListener listener;

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the class bits are checked, so a number variation set in XML, such as password
        // digits, is kept.
        if ((getInputType() & InputType.TYPE_MASK_CLASS) != InputType.TYPE_CLASS_NUMBER) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }

    private int getFigures() {
        for (InputFilter filter : getFilters()) {
            // The first LengthFilter decides; android:maxLength="6" gives 6.
            if (filter instanceof InputFilter.LengthFilter) return ((InputFilter.LengthFilter) filter).getMax();
        }
        return 4;
    }

    @Override
    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Without a listener nothing is reported, though the superclass has already handled the
        // change above.
        if (listener == null) return;
        listener.onVerCodeChanged(text, start, lengthBefore, lengthAfter);
        if (text.length() == getFigures()) listener.onInputCompleted(text);
    }
}
