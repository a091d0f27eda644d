/*
 * Tests for the home screen's rank tab. The first test builds gift history between two users in
 * one room and checks the charm, wealth and room rankings, then checks that a tapped name opens
 * that user's profile. The second test opens the lucky ranking through an EventBus event instead
 * of a tap. It checks which markers and controls that ranking shows, then checks that two box
 * draws both appear with a time.
 */
package com.nortarex.app.live.activity.home.rank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Paid;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

public class RankFragmentTest extends AppTest {
    @Test
    public void a23_rankingsFromGiftsGiven() {
        int a = BackendServer.createUser("13823000002", "pass1234", "阿甲");
        int b = BackendServer.createUser("13823000003", "pass1234", "阿乙");
        int room = BackendServer.createRoom(b, "乙的房间");
        // The second user receives the larger gift and the first user gives it, so the second user
        // heads charm and the first heads wealth.
        BackendServer.giveGift(a, b, "爱心", 2, room);
        BackendServer.giveGift(b, a, "玫瑰", 1, room);
        login("13823000001");
        MainActivity main = startScreen(MainActivity.class, new Intent());
        main.bottomNavigationBar.selectTab(1);
        idle(300);
        View rank = main.findViewById(R.id.rankList);
        // 魅力榜 (default), 日榜: 阿乙 received the most
        waitFor(() -> texts(rank).startsWith("阿乙"));
        // On failure the message shows the whole ranking text.
        assertTrue(texts(rank), texts(rank).contains("阿甲"));
        click(main.findViewById(R.id.wealthRankLayout));
        // The wealth ranking must put the giver first.
        waitFor(() -> texts(rank).startsWith("阿甲"));
        click(main.findViewById(R.id.roomRankLayout));
        waitFor(() -> texts(rank).contains("乙的房间"));
        click(main.findViewById(R.id.name));
        // The tapped name belongs to the room's owner, whose id is passed in the userId extra.
        assertEquals(b, nextStarted(main).getIntExtra("userId", 0));
    }

    @Test
    public void a23_luckyRankingOpenedByEventThenListsDraws() {
        int me = login("13823000011");
        MainActivity main = startScreen(MainActivity.class, new Intent());
        // The event switches the tab to the lucky ranking without any tap.
        EventBus.getDefault().post(new MessageEvent<>("ENTER_LUCKY_RANKING", "LUCKY"));
        idle(300);
        // The null check comes first because the view may not exist until the ranking has loaded;
        // no draws yet, so the empty view shows.
        waitFor(() -> main.findViewById(R.id.noGift) != null && main.findViewById(R.id.noGift).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, main.findViewById(R.id.luckyRankLine).getVisibility());
        // Only the selected ranking's underline is visible; the others are hidden but keep their
        // space.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.charmRankLine).getVisibility());
        // the lucky ranking has no week or total
        assertEquals(View.GONE, main.findViewById(R.id.rank_bottom).getVisibility());
        // two draws of the day are both listed, each with its time
        Paid.recharge(me, 6);
        int room = BackendServer.createRoom(me, "我的房间");
        draw("box", room);
        draw("box", room);
        // Tapping the lucky tab again reloads the list so that the two new draws are fetched.
        click(main.findViewById(R.id.luckyRankLayout));
        RecyclerView rank = main.findViewById(R.id.rankList);
        // Exactly two rows, one for each draw.
        waitFor(() -> rank.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            assertTrue(texts(rank.getChildAt(i)).contains("在幸运宝箱中获得"));
            // Each row must carry a non-empty time.
            assertFalse(((TextView) rank.getChildAt(i).findViewById(R.id.smash_time)).getText().toString().isEmpty());
        }
    }
}
