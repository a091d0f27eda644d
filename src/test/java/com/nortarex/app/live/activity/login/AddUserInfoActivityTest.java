/*
 * Checks the profile screen a first login opens. firstLogin blanks the user's profile so the
 * password login routes there, and pickBirthday sets a date through the real picker dialog. The
 * tests check that a complete profile is saved and opens home, while missing fields are refused in
 * order and leave the account unfinished.
 */
package com.nortarex.app.live.activity.login;

import static com.nortarex.app.live.activity.login.LoginActivityTest.open;
import static com.nortarex.app.live.activity.login.LoginActivityTest.started;
import static com.nortarex.app.live.activity.login.LoginActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.nortarex.app.live.AppTest;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Db;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class AddUserInfoActivityTest extends AppTest {
    static final String PHONE = "13800000807";

    /** A user without a profile logs in from the app's start; returns the screen the login opens. */
    static AddUserInfoActivity firstLogin(int id) {
        // An empty name and filled set to false are what make the login open this screen instead
        // of home.
        Db.U u = BackendServer.user(id);
        u.name = "";
        u.filled = false;
        LoginActivity login = open();
        type(login, R.id.loginPhone, PHONE);
        type(login, R.id.loginPwd, "pass1234");
        click(login.findViewById(R.id.agreeCheck));
        click(login.findViewById(R.id.pwdLoginBtn));
        assertEquals(AddUserInfoActivity.class.getName(), started(nextStarted(login)));
        // A fresh activity is built rather than started from the login's intent.
        return Robolectric.buildActivity(AddUserInfoActivity.class).setup().get();
    }

    static void pickBirthday(AddUserInfoActivity a, int year, int month, int day) {
        click(a.findViewById(R.id.addInfoBirthday));
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 4 means May, which the test reads back as 1999-05-06.
        dialog.updateDate(year, month, day);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void a07_completeProfileOpensHome() {
        int id = BackendServer.createUser(PHONE, "pass1234", "");
        AddUserInfoActivity a = firstLogin(id);
        // Spaces around the name are typed on purpose; the saved name is expected trimmed.
        type(a, R.id.addInfoName, " 小明 ");
        click(a.findViewById(R.id.addInfoFemale));
        pickBirthday(a, 1999, 4, 6);
        assertEquals("1999-05-06", text(a.findViewById(R.id.addInfoBirthday)));
        click(a.findViewById(R.id.addInfoSubmit));
        assertEquals(MainActivity.class.getName(), started(nextStarted(a)));
        Db.U u = BackendServer.user(id);
        assertEquals("小明", u.name);
        assertEquals("F", u.gender);
        // The backend stores the birthday with a midnight time part.
        assertEquals("1999-05-06T00:00:00", u.birthday);
        // The FILL_IN flag is read with a default of true, so false proves it was written.
        assertFalse(PreferencesUtils.getInstance().getPreferenceBoolean("FILL_IN", true));
        // Later starts go home.
        assertEquals(MainActivity.class.getName(), started(launch()));
    }

    @Test
    public void a07_missingFieldsAndUnfinishedProfile() {
        int id = BackendServer.createUser(PHONE, "pass1234", "");
        AddUserInfoActivity a = firstLogin(id);
        // Each submit reports the first missing field in turn: name, then gender, then birthday.
        click(a.findViewById(R.id.addInfoSubmit));
        assertEquals("请输入昵称", lastToast());
        type(a, R.id.addInfoName, "小明");
        click(a.findViewById(R.id.addInfoSubmit));
        assertEquals("请选择性别", lastToast());
        click(a.findViewById(R.id.addInfoMale));
        click(a.findViewById(R.id.addInfoSubmit));
        assertEquals("请选择生日", lastToast());
        // Nothing is saved while a field is missing.
        assertFalse(BackendServer.user(id).filled);
        // Left unfinished, the next start asks for the login again.
        assertEquals(LoginActivity.class.getName(), started(launch()));
    }
}
