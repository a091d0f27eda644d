package com.nortarex.app.live.activity.home.room.room;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.bean.RoomBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Helpers for the in-room jobs: a logged-in user entering a room, and finding what the room shows. */
public abstract class RoomJobTest extends AppTest {
    protected int owner, room, me;
    protected RoomNewActivity act;
    protected MainActivity main;

    /** A room of another user; a new user logs in from the app's start (home screen shown) and enters it. */
    protected RoomNewActivity enterRoom(String phone) {
        return enterRoom(phone, false);
    }

    /** As enterRoom, or (own) the user enters a room of his own. */
    protected RoomNewActivity enterRoom(String phone, boolean own) {
        owner = BackendServer.createUser("139" + phone.substring(3), "pass1234", "房主");
        me = login(phone);
        room = BackendServer.createRoom(own ? me : owner, "测试房");
        if (own) owner = me;
        main = startScreen(MainActivity.class, new Intent());
        waitFor(() -> PreferencesUtils.getInstance().getPreferenceUserBean() != null);
        return enter();
    }

    /** Enters the room again, as the home list opens it. */
    protected RoomNewActivity enter() {
        // The Intent the home list sends: the room detail as RoomBean (see HomeListFragment.enterRoom).
        RoomBean bean = new Gson().fromJson(APIRequest.getRequestInterface().getRoomDetailInfo("Bearer "
                + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "" + room).blockingFirst().body().getAsJsonObject("data"), RoomBean.class);
        act = startScreen(RoomNewActivity.class, new Intent().putExtra("roomBean", bean));
        idle(1500);
        return act;
    }

    /** The content of the popup window shown last, or null. */
    protected static View popup() {
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p == null ? null : p.getContentView();
    }

    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The visible TextView under root whose text is s, or null. */
    protected static TextView find(View root, String s) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && s.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), s);
                if (t != null) return t;
            }
        return null;
    }

    /** Taps the button or list row that holds the view with text s under root. */
    protected static void tap(View root, String s) {
        View v = find(root, s);
        if (v == null) throw new AssertionError("no \"" + s + "\" in " + all(root));
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
        if (v.hasOnClickListeners()) click(v);
        else {
            AdapterView<?> av = (AdapterView<?>) v.getParent();
            av.performItemClick(v, av.getPositionForView(v), 0);
            idle(0);
        }
    }

    /** The visible texts under a view, joined by "|". */
    protected static String all(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) s += all(((ViewGroup) v).getChildAt(i));
        return s;
    }

    /** The texts a list shows when given the room (the test host's screen is small): lays it out tall. */
    protected static String list(View list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return all(list);
    }

    /** The room's message feed. */
    protected String feed() {
        return list(act.findViewById(R.id.roomCommentList));
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
