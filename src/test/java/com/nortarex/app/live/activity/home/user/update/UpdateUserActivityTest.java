/*
 * Drives profile editing end to end. It logs in, opens the main screen and the user's own detail
 * page, taps edit, and starts the edit screen from the intent that tap fired. The name and
 * signature screens are started from the edit screen's intents, and their results go back through
 * back(); gender and birthday go through dialogs, and the avatar through a gallery result. After
 * the save, the test checks the fields stored in BackendServer and the avatar bytes, then hands
 * the edit result to the profile and waits for it to show the new values. Other tests cover an
 * empty birthday, a save with no change, a refused storage permission, a missing user, and the
 * name and signature limits.
 */
package com.nortarex.app.live.activity.home.user.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.user.UserDetailActivity;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Every test here runs on a 360 by 780 dp screen.
 */
@Config(qualifiers = "w360dp-h780dp")
public class UpdateUserActivityTest extends AppTest {
    /**
     * The logged-in user's id, set by edit(String) or directly by a test; edit() reads it for the
     * userId extra.
     */
    private int me;
    /**
     * The detail screen from the last edit() call; the first test returns the edit result to it so
     * it reloads.
     */
    private UserDetailActivity profile;

    /** My own profile, then its edit button. */
    private UpdateUserActivity edit(String phone) {
        me = login(phone);
        return edit();
    }

    /**
     * Requires me to be set. MainActivity is started before the detail page, and the wait lets the
     * edit button become visible before it is clicked.
     */
    private UpdateUserActivity edit() {
        startScreen(MainActivity.class, new Intent());
        profile = startScreen(UserDetailActivity.class, new Intent().putExtra("userId", me));
        waitFor(() -> profile.findViewById(R.id.userDetailEdit).getVisibility() == View.VISIBLE);
        click(profile.findViewById(R.id.userDetailEdit));
        // Starting from the exact intent the profile fired carries its extras, and the bare case
        // below shows the screen fails without its user.
        return startScreen(UpdateUserActivity.class, nextStarted(profile));
    }

    /** Starts the screen the given one opened for a result, and hands that result back. */
    private static <T extends Activity> T opened(Activity from, Class<T> type) {
        // Fails at once if the last screen started from the given one is of another type.
        Intent i = nextStarted(from);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return startScreen(type, i);
    }

    /**
     * Requires the finished screen to be finishing. It then delivers that screen's result code and
     * result intent to the caller against its own intent, as a return from startActivityForResult
     * would.
     */
    private static void back(Activity from, Activity done) {
        assertTrue(done.isFinishing());
        shadowOf(from).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    /**
     * Clicks every TextView in the tree whose text equals the given text, searching depth first;
     * it picks the gender option in a dialog without knowing its view ids.
     */
    private static void tap(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) click(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), text);
    }

    @Test
    public void a34_a35_a36_editProfileShowsWhatIsSaved() throws Exception {
        UpdateUserActivity edit = edit("13834000001");
        // A35 nickname
        click(edit.findViewById(R.id.userNickName));
        UpdateNameActivity name = opened(edit, UpdateNameActivity.class);
        // A new user's name screen opens holding the default nickname.
        assertEquals("用户0001", ((EditText) name.findViewById(R.id.nickNameEt)).getText().toString());
        // The spaces around the name are typed on purpose, and the backend check below expects the
        // name without them.
        type(name, R.id.nickNameEt, " 小星星 ");
        click(name.findViewById(R.id.userDetailSave));
        back(edit, name);
        // A36 signature
        click(edit.findViewById(R.id.userSignName));
        UpdateSignActivity sign = opened(edit, UpdateSignActivity.class);
        type(sign, R.id.singEt, "天天开心");
        // The counter shows characters used over the 20 allowed, so four characters give 4/20.
        assertEquals("4/20", ((TextView) sign.findViewById(R.id.signNum)).getText().toString());
        click(sign.findViewById(R.id.userDetailSave));
        back(edit, sign);
        // gender and birthday
        click(edit.findViewById(R.id.userSexName));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "女");
        click(edit.findViewById(R.id.userBirName));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        ((DatePicker) ((ViewGroup) picker.findViewById(android.R.id.custom)).getChildAt(0)).updateDate(1995, 5, 15);
        click(picker.getButton(AlertDialog.BUTTON_POSITIVE));
        // avatar from the gallery
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(edit.findViewById(R.id.userImg));
        Intent gallery = nextStarted(edit);
        File png = new File(edit.getCacheDir(), "a.png");
        // These exact bytes are compared with the stored avatar blob at the end.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(png.toPath(), bytes);
        LocalMedia media = new LocalMedia();
        media.setPath(png.getPath());
        // Returns the picked file to the edit screen as the gallery's result.
        shadowOf(edit).receiveResult(gallery, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Collections.singletonList(media))));
        idle(100);
        assertEquals("小星星 天天开心 女 1995-06-15", String.join(" ", text(edit, R.id.userNickName), text(edit, R.id.userSignName),
                text(edit, R.id.userSexName), text(edit, R.id.userBirName)));
        click(edit.findViewById(R.id.userDetailSave));
        waitFor(edit::isFinishing);
        Db.U u = BackendServer.user(me);
        // The 女 option is stored as gender F.
        assertEquals("小星星|天天开心|F", u.name + "|" + u.signature + "|" + u.gender);
        // Only the date part is checked, because the stored birthday carries a time after T.
        assertTrue(u.birthday, u.birthday.startsWith("1995-06-15T"));
        // The last path segment of the avatar URL is the key of its blob in Db.blobs.
        assertArrayEquals(bytes, Db.blobs.get(u.avatar.substring(u.avatar.lastIndexOf('/') + 1)));
        // the profile reloads and shows what was saved
        back(profile, edit);
        waitFor(() -> texts(profile.findViewById(R.id.userDetailName)).equals("小星星 "));
        String shown = texts(profile.getWindow().getDecorView());
        // 双子座 is the sign shown for a 15 June birthday, so this checks that the profile derives it
        // from the saved date.
        assertTrue(shown, shown.contains("女 双子座") && shown.contains("天天开心"));
    }

    /**
     * Reads a TextView's text as a plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void a34_checks() {
        me = login("13834000011");
        // An empty birthday is set before the edit screen loads, to show the picker still opens
        // without a date to start from.
        BackendServer.user(me).birthday = "";
        UpdateUserActivity edit = edit();
        // no birthday yet: the date picker still opens
        click(edit.findViewById(R.id.userBirName));
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.dismiss();
        click(edit.findViewById(R.id.userDetailSave));
        // A save with nothing changed is refused with this toast.
        assertEquals("请先修改资料,然后在保存", lastToast());
        // storage permission refused: toast and the app's settings page
        click(edit.findViewById(R.id.userImg));
        // The permission request lists read storage second, while the result below passes write
        // first and read second, both denied, under request code 1001.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(edit).getLastRequestedPermission().requestedPermissions[1]);
        edit.onRequestPermissionsResult(1001, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("权限获取失败,请先设置权限", lastToast());
        // A denial leads to the app's details page in system settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, nextStarted(edit).getAction());
        // without the user it was opened with, every tap says so
        UpdateUserActivity bare = startScreen(UpdateUserActivity.class, new Intent());
        assertEquals("数据获取失败,请重试", lastToast());
        click(bare.findViewById(R.id.userDetailSave));
        assertEquals("数据获取失败,请重试进入", lastToast());
    }

    @Test
    public void a35_a36_blankNameAndLongSignature() {
        login("13835000001");
        // Clearing with close_data and then typing only spaces is refused as an empty name.
        UpdateNameActivity name = startScreen(UpdateNameActivity.class, new Intent().putExtra("name", "旧名"));
        click(name.findViewById(R.id.close_data));
        assertEquals("", ((EditText) name.findViewById(R.id.nickNameEt)).getText().toString());
        type(name, R.id.nickNameEt, "   ");
        click(name.findViewById(R.id.userDetailSave));
        assertEquals("请输入要修改的昵称", lastToast());
        UpdateSignActivity sign = startScreen(UpdateSignActivity.class, new Intent().putExtra("sign", "旧签名"));
        // The counter starts from the signature passed in, so three characters give 3/20.
        assertEquals("3/20", ((TextView) sign.findViewById(R.id.signNum)).getText().toString());
        type(sign, R.id.singEt, "一二三四五六七八九十一二三四五六七八九十多出来");
        // The 23 typed characters are cut to the first 20, and the counter shows 20/20.
        assertEquals("一二三四五六七八九十一二三四五六七八九十", ((EditText) sign.findViewById(R.id.singEt)).getText().toString());
        assertEquals("20/20", ((TextView) sign.findViewById(R.id.signNum)).getText().toString());
        type(sign, R.id.singEt, " ");
        click(sign.findViewById(R.id.userDetailSave));
        assertEquals("请输入要修改的签名", lastToast());
    }
}
