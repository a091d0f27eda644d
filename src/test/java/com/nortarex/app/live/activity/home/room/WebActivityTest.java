/*
 * Tests the in-app web page screen under Robolectric, both when a home banner opens it and when a
 * hand-made Intent carries its extras. Each test builds the activity from an Intent with web(),
 * then reads the shadow WebView's last requested URL through loaded() to check that the stored
 * user id was appended. Link handling, load errors and page finishes are driven by calling the
 * activity's own WebViewClient directly, so these tests control the order of those callbacks. The
 * back-press test changes the token expiry and refresh token in preferences between builds, which
 * decides whether back goes home, refreshes and then goes home, or signs out to login.
 */
package com.nortarex.app.live.activity.home.room;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.login.LoginActivity;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

/** Jobs R2 and R7: the web page viewer, opened from the home banner and with its other extras. */
public class WebActivityTest extends AppTest {
    /**
     * setup() takes the activity through create, start and resume. By then the WebView has its
     * client and has been asked to load the URL, so tests can inspect it straight away.
     */
    static WebActivity web(Intent intent) {
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * Robolectric's WebView fetches nothing. The shadow only records the last URL passed to it, so
     * this is the URL the activity requested, not a rendered page.
     */
    static String loaded(WebActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /**
     * This is the id saved at login under "USER_ID". Every expected URL ends with it.
     */
    static String me() {
        return PreferencesUtils.getInstance().getPreferenceStr("USER_ID");
    }

    @Test
    public void r2_openHomeBannerPage() {
        // The banner goes into the stub backend's banner list before the home screen starts, so
        // the home page's banner request returns it. Its picture is left empty.
        JsonObject b = new JsonObject();
        b.addProperty("name", "周末活动");
        b.addProperty("url", "http://127.0.0.1/weekend");
        b.addProperty("picture", "");
        b.addProperty("position", "home");
        Db.banners.add(b);
        MainActivity main = HomeNewFragmentTest.home("13810102001");
        ViewGroup banner = HomeNewFragmentTest.page(main, "").getView().findViewById(R.id.banner);
        // Clicking the banner's first child should start the web page for this banner.
        click(banner.getChildAt(0));
        // The Intent the main screen started is checked for its target class and then fed to
        // web(). That way the extras the banner click set are the ones the activity reads.
        Intent next = nextStarted(main);
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        WebActivity a = web(next);
        assertEquals("周末活动", ((TextView) a.findViewById(R.id.topText)).getText().toString());
        assertEquals("http://127.0.0.1/weekend?user_id=" + me(), loaded(a));
    }

    @Test
    public void r7_extrasLinksAndLoadError() {
        // Logging in here only stores a USER_ID. The activity is then built from its own Intent,
        // without going through a banner.
        HomeNewFragmentTest.home("13810107001");
        WebActivity a = web(new Intent().putExtra("topStr", "规则").putExtra("url", "http://127.0.0.1/rule?x=1")
                .putExtra("topColor", "#3366FF").putExtra("topRightStr", "说明").putExtra("topRightUrl", "http://127.0.0.1/help"));
        TextView top = a.findViewById(R.id.topText);
        assertEquals("规则", top.getText().toString());
        // The topColor string becomes a ColorDrawable behind the title. It is compared with
        // Color.parseColor of the same string.
        assertEquals(Color.parseColor("#3366FF"), ((ColorDrawable) top.getBackground()).getColor());
        // The URL already has "?x=1", so the id is joined with "&" instead of "?".
        assertEquals("http://127.0.0.1/rule?x=1&user_id=" + me(), loaded(a));
        // the top-right button opens its own page
        click(a.findViewById(R.id.topRight));
        // The top-right Intent reuses the same extra keys: its label becomes topStr and its URL is
        // passed as given, with no user id added.
        Intent next = nextStarted(a);
        assertEquals("说明", next.getStringExtra("topStr"));
        assertEquals("http://127.0.0.1/help", next.getStringExtra("url"));
        // links: alipay ones leave the app, others load here
        WebView wv = a.findViewById(R.id.webView);
        WebViewClient client = shadowOf(wv).getWebViewClient();
        // A true return means the activity handled the URL itself and the WebView did not load it.
        assertTrue(client.shouldOverrideUrlLoading(wv, "https://render.alipay.com/p/s/pay"));
        Intent out = nextStarted(a);
        assertEquals(Uri.parse("https://render.alipay.com/p/s/pay"), out.getData());
        // The Intent has the URI as its data and no component. It names no screen of this app and
        // is left for the system to resolve.
        assertNull(out.getComponent());
        // The return value is not checked here. What matters is that the WebView itself now loads
        // the link.
        client.shouldOverrideUrlLoading(wv, "http://127.0.0.1/next");
        assertEquals("http://127.0.0.1/next", loaded(a));
        // a load error shows the retry panel; a tap reloads the page
        client.onReceivedError(wv, request(), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "net::ERR_CONNECTION_REFUSED"; }
        });
        // Visibility is checked only after onPageFinished follows the error, the order in which a
        // failed load reports itself.
        client.onPageFinished(wv, "http://127.0.0.1/next");
        assertEquals(View.VISIBLE, a.findViewById(R.id.webViewLoadFail).getVisibility());
        assertEquals(View.INVISIBLE, wv.getVisibility());
        click(a.findViewById(R.id.webViewLoadFail));
        // Retry reloads the original extras URL with the user id, not the last link followed
        // (/next).
        assertEquals("http://127.0.0.1/rule?x=1&user_id=" + me(), loaded(a));
        // A finish with no error before it hides the retry panel and shows the WebView again.
        client.onPageFinished(wv, loaded(a));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.webViewLoadFail).getVisibility());
        assertEquals(View.VISIBLE, wv.getVisibility());
    }

    @Test
    public void r7_backToHomeChecksTheToken() {
        login("13810107002");
        // to_home set to true makes back press start MainActivity rather than just close the page.
        Intent page = new Intent().putExtra("topStr", "活动详情").putExtra("url", "http://127.0.0.1/act").putExtra("to_home", true);
        // token valid: home
        WebActivity a = web(page);
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // After starting the next screen, the activity finishes itself.
        assertTrue(a.isFinishing());
        // access token due: refreshed first, then home
        String old = PreferencesUtils.getInstance().getPreferenceStr("REFRESH_TOKEN");
        // The expiry is set 7200 × 1000 = 7,200,000 ms (two hours) in the past, so the access
        // token counts as due when back is pressed.
        PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis() - 7200 * 1000L);
        a = web(page);
        a.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // A changed refresh token shows the refresh request ran before home was opened.
        assertNotEquals(old, PreferencesUtils.getInstance().getPreferenceStr("REFRESH_TOKEN"));
        // refresh refused: signed out, to login
        PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis() - 7200 * 1000L);
        // "stale" is not a refresh token the stub backend issued, so the refresh is refused.
        PreferencesUtils.getInstance().savePreferencesStr("REFRESH_TOKEN", "stale");
        a = web(page);
        a.onBackPressed();
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        // A refused refresh clears the stored access token along with sending the user to login.
        assertEquals("", PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"));
    }

    /**
     * This minimal request for onReceivedError marks the failure as a main-frame GET with no
     * redirect or gesture. Its headers are null.
     */
    static WebResourceRequest request() {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/next"); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
