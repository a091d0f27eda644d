package com.nortarex.app.live.activity.home.user;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Paid;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntConsumer;

/** Helpers for the screens the Me tab opens: its host, started screens, dialogs and the pay-password popup. */
public abstract class UserScreens extends AppTest {
    protected static FragmentActivity host;
    /** The live screens and the one in front. */
    private static final Map<Activity, ActivityController<?>> screens = new LinkedHashMap<>();
    private static Activity front;

    @Before
    public void noScreens() {
        screens.clear();
        front = null;
    }

    /** A user logged in from the app's start, on the Me tab once it has loaded the profile; returns the user id. */
    protected static int meTab(String phone) {
        return meTab(phone, id -> { });
    }

    /** As meTab(phone), with the server-side state of the new user seeded first. */
    protected static int meTab(String phone, IntConsumer seed) {
        int id = login(phone);
        seed.accept(id);
        ActivityController<FragmentActivity> c = Robolectric.buildActivity(FragmentActivity.class).setup();
        front = host = c.get();
        screens.put(host, c);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserFragment()).commitNow();
        waitFor(() -> !PreferencesUtils.getInstance().getPreferenceStr("USERINFO").isEmpty());
        idle(100);
        return id;
    }

    /** Taps a row of the Me tab and starts the screen it opens. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T fromMe(int row) {
        click(host.findViewById(row));
        return (T) next(host);
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity next(Activity from) {
        return start(nextStarted(from));
    }

    /** Opens a screen as the phone does: the shown ones pause and stop, finished ones are destroyed. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T start(Intent i) {
        if (front != null) screens.get(front).pause().stop();
        for (Map.Entry<Activity, ActivityController<?>> e : new ArrayList<>(screens.entrySet()))
            if (e.getKey().isFinishing()) screens.remove(e.getKey()).destroy();
        try {
            ActivityController<T> c = Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup();
            screens.put(front = c.get(), c);
            idle(300);
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return start(new Intent(RuntimeEnvironment.getApplication(), c));
    }

    /** The finished screen goes and the one below it comes back, with the result it was started for. */
    protected static void back(Activity finished, Activity below) {
        try {
            shadowOf(below).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        } catch (RuntimeException startedWithoutResult) {
            // a plain startActivity: nothing comes back
        }
        screens.remove(finished).pause().stop().destroy();
        screens.get(front = below).restart().resume();
        idle(300);
    }

    /** The screen goes to the background and comes back (as after a screen it opened closed). */
    protected static void reshow(Activity a) {
        screens.get(a).pause().stop().restart().resume();
        idle(300);
    }

    /** Another user pays a recharge and sends this one n 跑车 gifts (1314 gold each): the receiver earns 657 diamonds a gift. */
    protected static void receiveCars(int uid, int n) {
        int giver = BackendServer.createUser("1770000" + uid, "pass1234", "送礼人");
        for (int gold = 0; gold < n * 1314; gold += 2980) Paid.recharge(giver, 298);
        Paid.gift(giver, uid, "跑车", n);
    }

    /** Taps a 发送/获取验证码 button and waits until the app has shown the server's answer. */
    protected static void sendCode(View button) {
        int shown = ShadowToast.shownToastCount();
        click(button);
        waitFor(() -> ShadowToast.shownToastCount() > shown);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The message of the newest dialog if it shows (the app's error_layout, or a plain AlertDialog's message). */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return null;
        TextView t = d.findViewById(R.id.errorTip);
        if (t == null) t = d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    /** Clicks the view showing this text in the newest dialog. */
    protected static void clickInDialog(String text) {
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no '" + text + "' in the dialog");
        click(v);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    /** The newest popup window if it is showing, else null. */
    protected static PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    /** The pay-password popup that is showing, or null. */
    protected static PopupWindow payPopup() {
        PopupWindow p = popup();
        return p != null && p.getContentView().findViewById(R.id.room_pwd_code) != null ? p : null;
    }

    /** Types the pay password into the showing popup (it submits on the sixth digit). */
    protected static void payPassword(String pwd) {
        ((TextView) payPopup().getContentView().findViewById(R.id.room_pwd_code)).setText(pwd);
        idle(100);
    }
}
