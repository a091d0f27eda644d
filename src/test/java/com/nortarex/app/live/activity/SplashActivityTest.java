/*
 * Drives the splash screen under Robolectric and checks where it sends the user. It covers the
 * privacy prompt and its saved consent, the links in the terms text, the clickable splash image
 * with its countdown, and routing by the age of the saved tokens. Each test builds a fresh
 * SplashActivity from a launcher() or roomLink() intent and reads the class of the next started
 * screen through started(). The tests set up the preference singleton and the stub backend's Db
 * before launching, and assertions read them back.
 */
package com.nortarex.app.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.activity.login.LoginActivity;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends AppTest {
    static PreferencesUtils prefs() {
        return PreferencesUtils.getInstance();
    }

    /**
     * setup() runs create, start and resume, so the prompt is shown and any startup requests have
     * begun before the test looks at views.
     */
    static SplashActivity splash(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    static Intent roomLink(String room) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("nortarex://open?load_url=" + room));
    }

    static String started(Intent intent) {
        // Throws a NullPointerException when the intent names no component, so tests call it only
        // on intents expected to open a screen.
        return intent.getComponent().getClassName();
    }

    @Test
    public void a01_agreeSavesConsentAndGoesOn() {
        SplashActivity s = splash(launcher());
        assertEquals(View.VISIBLE, s.findViewById(R.id.privacyPrompt).getVisibility());
        // The expected title is built from the app_name resource, so the check follows whatever
        // name the resources give.
        assertEquals("感谢使用" + s.getString(R.string.app_name) + "App", ((TextView) s.findViewById(R.id.thksToUseApp)).getText().toString());
        click(s.findViewById(R.id.agreeBtn));
        assertEquals(View.GONE, s.findViewById(R.id.privacyPrompt).getVisibility());
        // Consent is read with a default of false, so this passes only if the click stored true.
        assertTrue(prefs().getPreferenceBoolean(SplashActivity.PREF_AGREE_AGREEMENT, false));
        // With no saved login, agreeing moves straight on to the login screen.
        assertEquals(LoginActivity.class.getName(), started(nextStarted(s)));
        // Later starts skip the prompt.
        assertEquals(View.GONE, splash(launcher()).findViewById(R.id.privacyPrompt).getVisibility());
    }

    @Test
    public void a01_termsLinksAndDisagree() {
        SplashActivity s = splash(launcher());
        TextView text = s.findViewById(R.id.agreementText);
        // The spans are taken in text order: the first should open the user agreement and the
        // second the privacy policy.
        ClickableSpan[] spans = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        spans[0].onClick(text);
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started(web));
        assertEquals("用户协议", web.getStringExtra("topStr"));
        assertTrue(web.getStringExtra("url").endsWith("/protocol/"));
        spans[1].onClick(text);
        web = shadowOf(s).getNextStartedActivity();
        assertEquals("隐私政策", web.getStringExtra("topStr"));
        assertTrue(web.getStringExtra("url").endsWith("/private-protocol/"));
        click(s.findViewById(R.id.disagreeBtn));
        assertTrue(s.isFinishing());
        // Advancing 300 ms lets any delayed start after the finish be queued, so the null check
        // below shows that declining starts nothing.
        idle(300);
        assertNull(shadowOf(s).getNextStartedActivity());
        assertFalse(prefs().getPreferenceBoolean(SplashActivity.PREF_AGREE_AGREEMENT, false));
        // A new splash shows the prompt again because declining stored no consent.
        assertEquals(View.VISIBLE, splash(launcher()).findViewById(R.id.privacyPrompt).getVisibility());
    }

    @Test
    public void a02_splashImageThenHomeWithRoomLink() {
        int id = login("13800000802");
        int room = BackendServer.createRoom(id, "八号房");
        // The splash record is filled in before the activity is built, so the first splash request
        // already returns an image that can be tapped.
        Db.splash.addProperty("icon_url", BackendServer.baseUrl() + "files/splash.png");
        Db.splash.addProperty("can_click", true);
        Db.splash.addProperty("click_url", "https://app.example/activity/");
        SplashActivity s = splash(roomLink(String.valueOf(room)));
        // Taps the image until the splash data has come and the tap opens its page.
        waitFor(() -> {
            // Each poll clicks again because a tap opens the page only once the splash data has
            // loaded. peekNextStartedActivity leaves the intent queued, so getNextStartedActivity
            // below still consumes it.
            click(s.findViewById(R.id.splashBg));
            return shadowOf(s).peekNextStartedActivity() != null;
        });
        Intent web = shadowOf(s).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started(web));
        assertEquals("活动详情", web.getStringExtra("topStr"));
        assertEquals("https://app.example/activity/", web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("to_home", false));
        // The countdown goes on and opens home with the linked room.
        Intent main = nextStarted(s);
        // The web page's intent was consumed above, so this is the start the countdown issues.
        assertEquals(MainActivity.class.getName(), started(main));
        assertEquals(String.valueOf(room), main.getStringExtra("loadRoom"));
    }

    @Test
    public void a02_routingByTokenState() throws Exception {
        // Consent is stored first so the prompt does not hold the splash back.
        prefs().savePreferencesBoolean(SplashActivity.PREF_AGREE_AGREEMENT, true);
        // Never logged in.
        assertEquals(LoginActivity.class.getName(), started(launch()));
        login("13800000803");
        // No splash image: home at once; a room link that is no number is dropped.
        Intent main = nextStarted(splash(roomLink("abc")));
        assertEquals(MainActivity.class.getName(), started(main));
        assertFalse(main.hasExtra("loadRoom"));
        // The backend can't be reached: the splash still moves on.
        network(false);
        // The network is switched back on in finally, so a failing assertion cannot leave later
        // tests offline.
        try {
            assertEquals(MainActivity.class.getName(), started(nextStarted(splash(launcher()))));
        } finally {
            network(true);
        }
        // Tokens saved more than 30 days ago.
        prefs().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        // The save time set just above is 31 days back. 31L makes the product a long: 31 * 24 *
        // 3600 * 1000 = 2,678,400,000 ms, which is above Integer.MAX_VALUE and would overflow as
        // an int.
        assertEquals(LoginActivity.class.getName(), started(launch()));
    }

    @Test
    public void a09_nearExpiryRefreshesTokensThenHome() {
        login("13800000804");
        String old = prefs().getPreferenceStr("ACCESS_TOKEN");
        // Saved two hours minus ten minutes ago: within 15 minutes of expiry.
        prefs().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis() - 6600 * 1000L);
        // The save time is 6600 * 1000 ms = 110 minutes back. The launch refreshes the token
        // before routing home, so the stored token changes and the backend's access table holds
        // the new one.
        assertEquals(MainActivity.class.getName(), started(launch()));
        String now = prefs().getPreferenceStr("ACCESS_TOKEN");
        assertNotEquals(old, now);
        assertTrue(Db.access.containsKey(now));
        // The server no longer knows the refresh token: the user must log in again.
        prefs().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis() - 6600 * 1000L);
        // With the backend's refresh tokens cleared, the refresh is refused, as the toast checked
        // below shows.
        Db.refresh.clear();
        assertEquals(LoginActivity.class.getName(), started(launch()));
        assertTrue(ShadowToast.showedToast("未授权\n登录已失效,请重新登录"));
        // Ending the session leaves the stored access token as an empty string.
        assertEquals("", prefs().getPreferenceStr("ACCESS_TOKEN"));
    }
}
