/*
 * Builder collects the title, option texts, cancel text and listener, and the private constructor
 * turns them into a vertical box of fixed-height rows inside a Dialog docked at the bottom. Rows
 * and texts are fixed when build() runs, but each option row reads the builder's listener only
 * when it is tapped. show, isShowing, dismiss and setCancelable all act on that one dialog.
 */
package com.nortarex.app.live.view.BottomAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Bottom action sheet: an optional title, one row per option and an optional cancel row.
 * A tap on an option closes the sheet and reports the option's index; cancel only closes it.
 */
public class AlertView {

    /**
     * Its only value is ActionSheet, and setStyle ignores the argument.
     */
    public enum Style { ActionSheet }

    public interface OnItemClickListener {
        /**
         * o is the AlertView itself; position is the zero-based index into the options array.
         */
        void onItemClick(Object o, int position);
    }

    /**
     * Created once per sheet in the constructor; every public method acts on it.
     */
    private final Dialog dialog;

    private AlertView(Builder b) {
        Context c = b.context;
        dialog = new Dialog(c);
        // Drops the dialog's title area so that only the rows show.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout box = new LinearLayout(c);
        box.setOrientation(LinearLayout.VERTICAL);
        // This grey shows through the top margins between the white rows and draws them as
        // separator lines.
        box.setBackgroundColor(0xFFEEEEEE);
        // The title row is grey and not clickable, so taps on it do nothing.
        if (b.title != null) addRow(box, b.title, Color.GRAY, 0).setClickable(false);
        if (b.others != null) {
            for (int i = 0; i < b.others.length; i++) {
                // Copied into a final local so that each lambda reports its own index; for
                // example, the third option reports 2.
                final int position = i;
                addRow(box, b.others[i], 0xFF333333, 1).setOnClickListener(v -> {
                    // The sheet is dismissed before the listener runs, so whatever the listener
                    // opens appears with this sheet already closing.
                    dismiss();
                    if (b.listener != null) b.listener.onItemClick(this, position);
                });
            }
        }
        // Cancel gets an 8 dp gap above it instead of the 1 dp gap between options, so it reads as
        // a separate group.
        if (b.cancelText != null) addRow(box, b.cancelText, 0xFF333333, 8).setOnClickListener(v -> dismiss());
        dialog.setContentView(box);
        Window window = dialog.getWindow();
        if (window != null) {
            // A transparent window, bottom gravity and full width make the box look attached to
            // the bottom edge instead of floating as a centred dialog.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Appends a white, centred, 50 dp high row. The gap above it is topGapDp in pixels, except
     * that the first row gets none; at density 3 a row is 150 px tall and the gap above cancel is
     * 24 px.
     */
    private static TextView addRow(LinearLayout box, String text, int color, int topGapDp) {
        float d = box.getResources().getDisplayMetrics().density;
        TextView row = new TextView(box.getContext());
        row.setText(text);
        row.setTextColor(color);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setGravity(Gravity.CENTER);
        row.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * d));
        lp.topMargin = box.getChildCount() == 0 ? 0 : (int) (topGapDp * d);
        box.addView(row, lp);
        return row;
    }

    /**
     * One flag covers both the back key and taps outside the sheet.
     */
    public AlertView setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * build() uses the stored context to create the dialog and every row, so setContext has to be
     * called before it.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String cancelText;
        private String[] others;
        private OnItemClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        /** Only the action sheet is drawn. */
        public Builder setStyle(Style style) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setOthers(String[] others) {
            this.others = others;
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public AlertView build() {
            return new AlertView(this);
        }
    }
}
