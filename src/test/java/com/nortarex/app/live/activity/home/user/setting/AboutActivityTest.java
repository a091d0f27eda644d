/*
 * Checks that the about screen shows the version, and that its terms and privacy rows each start
 * WebActivity with a page URL built from the backend's base URL.
 */
package com.nortarex.app.live.activity.home.user.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class AboutActivityTest extends UserScreens {
    @Test
    public void a45_aboutShowsVersionAndOpensTheTerms() {
        meTab("13816000031");
        AboutActivity a = start(AboutActivity.class);
        assertEquals("1.0", text(a, R.id.appVersion));
        // Strips only a trailing /api/v1/ from the base URL, so the two page URLs hang off the
        // site root, such as root plus /protocol/ for the terms.
        String web = BackendServer.baseUrl().replaceFirst("/api/v1/$", "");
        click(a.findViewById(R.id.appAgreement));
        Intent i = nextStarted(a);
        assertEquals(WebActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(web + "/protocol/", i.getStringExtra("url"));
        click(a.findViewById(R.id.appPrivacy));
        i = nextStarted(a);
        assertEquals("隐私政策", i.getStringExtra("topStr"));
        assertEquals(web + "/private-protocol/", i.getStringExtra("url"));
    }
}
