/*
 * Checks the level screen reached from the user tab. Wealth comes from gifts the user sent, and
 * charm from gifts received. The screen shows the points left to the next level and a bar scaled
 * to the progress within the current level, and it switches between the two kinds.
 */
package com.nortarex.app.live.activity.home.user.userdetail;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.utils.DpUtils;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;

public class LevelActivityTest extends AppTest {
    @Test
    public void a39_levelsFromGifts() {
        int me = login("13839000001");
        int b = BackendServer.createUser("13839000002", "pass1234", "阿乙");
        BackendServer.giveGift(me, b, "爱心", 2, 0);
        BackendServer.giveGift(b, me, "玫瑰", 1, 0);
        MainActivity main = startScreen(MainActivity.class, new Intent());
        main.bottomNavigationBar.selectTab(3);
        idle(300);
        // The level entry is clicked only after the user id text is filled, which shows the
        // profile has loaded.
        waitFor(() -> ((TextView) main.findViewById(R.id.userId)).getText().length() > 0);
        click(main.findViewById(R.id.userLevel));
        LevelActivity level = startScreen(LevelActivity.class, nextStarted(main));
        // wealth 104: level 1, 296 to level 2 (at 400); the bar shows 4 of the level's 300
        assertEquals("距离升级还需296财富值", texts(level.findViewById(R.id.levelTip)).trim());
        // The bar width is the 172dp track in pixels times 4/300, truncated by the int cast.
        assertEquals((int) (DpUtils.dip2px(172) * 4f / 300), level.findViewById(R.id.levelFront).getLayoutParams().width);
        assertEquals("用户0001", texts(level.findViewById(R.id.userName)).trim());
        click(level.findViewById(R.id.charmTv));
        // One gift received gives charm 1 in a level of 100, so 99 remain and the bar shows 1/100.
        assertEquals("距离升级还需99魅力值", texts(level.findViewById(R.id.levelTip)).trim());
        assertEquals((int) (DpUtils.dip2px(172) * 1f / 100), level.findViewById(R.id.levelFront).getLayoutParams().width);
    }
}
