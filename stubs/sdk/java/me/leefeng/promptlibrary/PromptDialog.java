// Stand-in for PromptDialog: a box in the middle of the activity's window with a message;
// loading adds a spinner and stays until dismiss(), success and error go away after 1.5 s.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PromptDialog {
    private final Activity activity;
    private LinearLayout box;
    private final Runnable hide = this::dismiss;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    public void showSuccess(String text) {
        show(text, 0xE0339966, false);
    }

    public void showError(String text) {
        show(text, 0xE0CC3333, false);
    }

    public void showLoading(String text) {
        show(text, 0xE0333333, true);
    }

    private void show(String text, int color, boolean loading) {
        dismiss();
        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(color);
        bg.setCornerRadius(pad / 2f);
        box.setBackground(bg);
        box.setClickable(true);
        if (loading) {
            box.addView(new ProgressBar(activity));
        }
        TextView tv = new TextView(activity);
        tv.setTextColor(Color.WHITE);
        tv.setText(text);
        box.addView(tv);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(box,
                new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        if (!loading) {
            box.postDelayed(hide, 1500);
        }
    }

    public void dismiss() {
        if (box != null) {
            box.removeCallbacks(hide);
            ((ViewGroup) box.getParent()).removeView(box);
            box = null;
        }
    }
}
