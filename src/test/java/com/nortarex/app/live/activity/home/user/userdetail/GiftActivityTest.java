/*
 * Checks the received-gifts screen. With no gifts the empty view shows. After three gifts from one
 * sender, a new screen lists them grouped by name with summed counts.
 */
package com.nortarex.app.live.activity.home.user.userdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class GiftActivityTest extends AppTest {
    @Test
    public void a42_receivedGifts() {
        int me = login("13842000001");
        int b = BackendServer.createUser("13842000002", "pass1234", "阿乙");
        GiftActivity none = startScreen(GiftActivity.class, new Intent());
        waitFor(() -> none.findViewById(R.id.noGift).getVisibility() == View.VISIBLE);
        // Two 玫瑰 gifts of 3 and 2 are expected to appear as one entry, 玫瑰x5, beside 爱心x1.
        BackendServer.giveGift(b, me, "玫瑰", 3, 0);
        BackendServer.giveGift(b, me, "爱心", 1, 0);
        BackendServer.giveGift(b, me, "玫瑰", 2, 0);
        // A second screen is started because the first one loaded before the gifts existed.
        GiftActivity gifts = startScreen(GiftActivity.class, new Intent());
        View grid = gifts.findViewById(R.id.giftList);
        waitFor(() -> texts(grid).contains("玫瑰x5") && texts(grid).contains("爱心x1"));
        assertEquals("我的礼物", texts(gifts.findViewById(R.id.topText)).trim());
        assertEquals(View.INVISIBLE, gifts.findViewById(R.id.noGift).getVisibility());
    }
}
