package com.nortarex.app.live;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.nortarex.app.live.activity.SplashActivity;
import com.nortarex.app.live.activity.login.LoginActivity;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import im.zego.zegoexpress.ZegoExpressEngine;

/** Base of the app's tests: the backend stand-in on this machine, fresh state, looper helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Before
    public void freshState() {
        System.setProperty("nortarex.base_url", BackendServer.start());
        BackendServer.reset();
        ZegoExpressEngine.destroyEngine();
        // PreferencesUtils keeps the preferences of the first Application of this JVM.
        clearPrefs();
    }

    /** Turns the network off (requests fail to connect) or back on. */
    public static void network(boolean on) throws Exception {
        java.lang.reflect.Field f = com.nortarex.app.live.retrofit.APIRequest.class.getDeclaredField("requestInterface");
        f.setAccessible(true);
        f.set(null, on ? null : new retrofit2.Retrofit.Builder().baseUrl("http://127.0.0.1:1/")
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create()).build()
                .create(com.nortarex.app.live.retrofit.RequestInterface.class));
    }

    /** Closes the screens a test left open, as the phone would, so none of them hears the next test. */
    @After
    public void closeScreens() {
        idle(1000); // replies still on their way land in this test, not the next
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        java.util.List<Activity> open = new java.util.ArrayList<>(shown.keySet());
        java.util.Collections.reverse(open);
        for (Activity a : open) {
            try {
                if (shown.get(a).equals("resumed")) in.callActivityOnPause(a);
                if (!shown.get(a).equals("created")) in.callActivityOnStop(a);
                a.finish();
                in.callActivityOnDestroy(a);
            } catch (RuntimeException e) {
                // a screen that fails to close must not hide the test's own result
            }
        }
        shown.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for the given time while the backend and other threads work. */
    public static void idle(long millis) {
        for (long i = 0; i < millis; i += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s. Its clock goes no faster than
     * real time, which the network's timeouts also read.
     */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) throw new AssertionError("condition not met in time; last toast: " + lastToast());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
    }

    /** Real time: Robolectric turns Thread.sleep and the clock of app code into its fake clock. */
    protected static void sleep(long millis) {
        try {
            new CountDownLatch(1).await(millis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Clicks a view and lets the looper run (ButterKnife's debounce needs it between clicks). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the next activity the given one starts and returns its intent. */
    public static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the app as its launcher does and follows it to the next screen it opens. */
    public static Intent launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return nextStarted(Robolectric.buildActivity(SplashActivity.class, intent).setup().get());
    }

    /**
     * A new user with a filled profile who agreed to the terms before, logged in from the app's start
     * through the login screen; returns the user id.
     */
    public static int login(String phone) {
        int id = BackendServer.createUser(phone, "pass1234", "用户" + phone.substring(7));
        PreferencesUtils.getInstance().savePreferencesBoolean(SplashActivity.PREF_AGREE_AGREEMENT, true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch()).setup().get();
        type(login, R.id.loginPhone, phone);
        type(login, R.id.loginPwd, "pass1234");
        click(login.findViewById(R.id.agreeCheck));
        click(login.findViewById(R.id.pwdLoginBtn));
        nextStarted(login);
        return id;
    }

    /** One lucky draw of the logged-in user in a room, sent as the room's draw panel sends it. */
    public static void draw(String hammer, int room) {
        java.util.Map<String, String> m = new java.util.TreeMap<>();
        m.put("count", "1");
        m.put("hammer_type", hammer);
        m.put("room_id", "" + room);
        m.put("sign", com.nortarex.app.live.utils.SignUtils.getSignStr(m));
        com.nortarex.app.live.retrofit.APIRequest.getRequestInterface()
                .postGetLucky("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), m).blockingFirst();
    }

    /** Empties the app's "user" preferences as on a first install (freshState resets only the token). */
    public static void clearPrefs() {
        try {
            java.lang.reflect.Field f = PreferencesUtils.class.getDeclaredField("sharedPreferences");
            f.setAccessible(true);
            ((android.content.SharedPreferences) f.get(PreferencesUtils.getInstance())).edit().clear().commit();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** The texts of the visible TextViews under a view, in layout order, joined by spaces. */
    public static String texts(View view) {
        StringBuilder b = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof android.widget.TextView) b.append(((android.widget.TextView) view).getText()).append(' ');
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) b.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
        return b.toString();
    }

    private static final java.util.Map<Activity, String> shown = new java.util.LinkedHashMap<>();

    /** Keeps the state of each live activity (created, started, resumed), for startScreen(). */
    @Before
    public void trackActivities() {
        shown.clear();
        // a fresh process: the room-entry guard is down (a test may end within its 500 ms)
        com.nortarex.app.live.common.Common.enterRoomImg = false;
        org.robolectric.RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new android.app.Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, android.os.Bundle b) { shown.put(a, "created"); }
            public void onActivityStarted(Activity a) { shown.put(a, "started"); }
            public void onActivityResumed(Activity a) { shown.put(a, "resumed"); }
            public void onActivityPaused(Activity a) { shown.put(a, "started"); }
            public void onActivityStopped(Activity a) { shown.put(a, "created"); }
            public void onActivitySaveInstanceState(Activity a, android.os.Bundle b) { }
            public void onActivityDestroyed(Activity a) { shown.remove(a); }
        });
    }

    /**
     * Starts a screen as the phone moves on to it: the screens shown so far pause and stop first,
     * and those that finished are destroyed.
     */
    public static <T extends Activity> T startScreen(Class<T> type, Intent intent) {
        android.app.Instrumentation in = androidx.test.platform.app.InstrumentationRegistry.getInstrumentation();
        for (Activity a : new java.util.ArrayList<>(shown.keySet())) {
            if (shown.get(a).equals("resumed")) in.callActivityOnPause(a);
            if (shown.get(a).equals("started")) in.callActivityOnStop(a);
            if (a.isFinishing()) in.callActivityOnDestroy(a);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until home holds the user's own info, which rooms are entered with. A room list that came
     * up before the info was stored took the empty one: a pull to refresh fetches it again.
     */
    public static void waitForUser(Activity home) {
        waitFor(() -> PreferencesUtils.getInstance().getPreferenceUserBean() != null);
        idle(1000);
        if (((MyApplication) home.getApplication()).getUserBean() == null)
            ((com.scwang.smart.refresh.layout.SmartRefreshLayout) home.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor(() -> ((MyApplication) home.getApplication()).getUserBean() != null);
    }
}
