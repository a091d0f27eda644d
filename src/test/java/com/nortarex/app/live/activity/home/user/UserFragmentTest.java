/*
 * Checks that the Me tab of the main screen shows the logged-in user and that each of its eleven
 * rows starts the right screen. The test logs in, opens the main screen, switches the bottom bar
 * to the Me tab and waits for the profile before tapping rows one after another.
 */
package com.nortarex.app.live.activity.home.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.user.profit.ProfitActivity;
import com.nortarex.app.live.activity.home.user.update.UserPhotoActivity;
import com.nortarex.app.live.activity.home.user.userdetail.FansActivity;
import com.nortarex.app.live.activity.home.user.userdetail.FollowActivity;
import com.nortarex.app.live.activity.home.user.userdetail.GiftActivity;
import com.nortarex.app.live.activity.home.user.userdetail.LevelActivity;
import com.nortarex.app.live.activity.home.user.wallet.WalletActivity;
import com.nortarex.app.live.bean.UserBean;

import org.junit.Test;

public class UserFragmentTest extends AppTest {
    @Test
    public void a29_meTabOpensMyScreens() {
        int me = login("13829000001");
        MainActivity main = startScreen(MainActivity.class, new Intent());
        main.bottomNavigationBar.selectTab(3);
        idle(300);
        // The label is "ID:" plus the user id and a trailing space, so the wait holds until the
        // profile request has filled it.
        waitFor(() -> texts(main.findViewById(R.id.userId)).equals("ID:" + me + " "));
        assertEquals("用户0001", texts(main.findViewById(R.id.userName)).trim());
        // Each row pairs a clicked view id with the activity class it must start; the home entry
        // and the avatar both lead to the detail screen.
        Object[][] rows = {{R.id.userHome, UserDetailActivity.class}, {R.id.userAvatar, UserDetailActivity.class},
                {R.id.userPhoto, UserPhotoActivity.class}, {R.id.userWallet, WalletActivity.class}, {R.id.userProfit, ProfitActivity.class},
                {R.id.userPrivilege, PrivilegeActivity.class}, {R.id.userLevel, LevelActivity.class}, {R.id.userFans, FansActivity.class},
                {R.id.userFollow, FollowActivity.class}, {R.id.userGift, GiftActivity.class}, {R.id.userSetting, SettingActivity.class}};
        for (Object[] row : rows) {
            click(main.findViewById((Integer) row[0]));
            // Only the started intent is inspected and the screen is never built, so the main
            // screen stays the one being tapped.
            Intent next = nextStarted(main);
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // The id travels as an int extra with 0 as fallback, so a missing extra fails against
            // any real id.
            if (row[1] == UserDetailActivity.class) assertEquals(me, next.getIntExtra("userId", 0));
            // These two screens get the whole user object instead, checked by its id.
            if (row[1] == PrivilegeActivity.class || row[1] == LevelActivity.class)
                assertEquals(me, ((UserBean) next.getSerializableExtra("userBean")).getId());
            idle(600); // the click debounce
        }
    }
}
