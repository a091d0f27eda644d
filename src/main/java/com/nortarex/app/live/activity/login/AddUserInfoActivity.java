/*
 * Collects a nickname, a gender and a birthday from the user, checks that all three are set, and
 * sends them to the server through updateUserInfo using the stored access token and user id. The
 * gender and birthday fields start as null and are filled only by the gender buttons and the date
 * picker, and submit refuses to send while either is still null. On a response with a body, the
 * FILL_IN preference is cleared and the screen moves on to MainActivity. On an error body, the
 * server's error text is shown as a toast. BaseActivity receives the layout id and the root layout
 * through getLayoutId, initBind and getLayout.
 */
package com.nortarex.app.live.activity.login;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Response;

/**
 * 完善资料 after the first login: nickname, gender and birthday
 */
public class AddUserInfoActivity extends BaseActivity {
    /**
     * Root layout returned by getLayout; it is assigned only in initBind.
     */
    private ConstraintLayout conss;
    private EditText nameEdit;
    private TextView genderMale;
    private TextView genderFemale;
    private TextView birthdayTv;
    /**
     * Holds "M" or "F" after a gender button is tapped; it stays null until then, and submit stops
     * on null.
     */
    private String gender;
    /**
     * Holds the picked date as yyyy-MM-dd; it stays null until a date is chosen in the picker.
     */
    private String birthday;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_user_info;
    }

    @Override
    public void initBind() {
        conss = findViewById(R.id.conss);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameEdit = findViewById(R.id.addInfoName);
        genderMale = findViewById(R.id.addInfoMale);
        genderFemale = findViewById(R.id.addInfoFemale);
        birthdayTv = findViewById(R.id.addInfoBirthday);
        genderMale.setOnClickListener(v -> setGender("M"));
        genderFemale.setOnClickListener(v -> setGender("F"));
        birthdayTv.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            // The picker opens on 1 January 2000, because DatePicker months start at 0, so 0 means
            // January.
            DatePickerDialog dialog = new DatePickerDialog(this, (view, year, month, day) -> {
                // The month is zero-based, so 1 is added: year 1999, month 4, day 7 becomes
                // "1999-05-07". Locale.US keeps the digits ASCII whatever the device language is.
                birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                birthdayTv.setText(birthday);
            }, 2000, 0, 1);
            // c holds the current time, so the latest date the picker allows is today, and no
            // future birthday can be picked.
            dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            dialog.show();
        });
        findViewById(R.id.addInfoSubmit).setOnClickListener(v -> submit());
    }

    /**
     * Stores the choice and recolours both buttons, so exactly one looks selected: the chosen one
     * gets its accent background and white text, and the other gets a grey background and dark
     * text. Any value other than "M" or "F" turns both buttons grey.
     */
    private void setGender(String g) {
        gender = g;
        genderMale.setBackgroundColor(Color.parseColor("M".equals(g) ? "#6236FF" : "#E6E6EC"));
        genderFemale.setBackgroundColor(Color.parseColor("F".equals(g) ? "#FF61A6" : "#E6E6EC"));
        genderMale.setTextColor("M".equals(g) ? Color.WHITE : Color.parseColor("#333333"));
        genderFemale.setTextColor("F".equals(g) ? Color.WHITE : Color.parseColor("#333333"));
    }

    /**
     * The checks run in order: trimmed name, then gender, then birthday. The first one that is
     * missing shows its toast and returns, so no request is sent. A name made only of spaces
     * counts as empty.
     */
    private void submit() {
        String name = nameEdit.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtils.ToastShow("请输入昵称");
            return;
        }
        if (gender == null) {
            ToastUtils.ToastShow("请选择性别");
            return;
        }
        if (birthday == null) {
            ToastUtils.ToastShow("请选择生日");
            return;
        }
        // The progress dialog is closed in both onNext and onError. The birthday is sent with a
        // midnight time added, so "1999-05-07" goes out as "1999-05-07T00:00:00".
        ShowProDialog(3, "正在保存");
        // avatar is null, so Retrofit leaves it out of the form
        APIRequest.getRequestInterface().updateUserInfo("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                PreferencesUtils.getInstance().getPreferenceStr("USER_ID"), name, null, gender, birthday + "T00:00:00")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ErrorObserver<Response<JsonObject>>() {
            // The Disposable is not kept, so the request is not cancelled when the activity goes
            // away.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Response<JsonObject> response) {
                // The dialog is dismissed before the response is inspected, so it closes on
                // success and on an HTTP error alike.
                ProDismiss();
                try {
                    // Any non-null body counts as success; the content of the JSON is not read.
                    if (response.body() != null) {
                        // Without this every later start goes back to login.
                        PreferencesUtils.getInstance().savePreferencesBoolean("FILL_IN", false);
                        EnterInterfaceAndFinish(MainActivity.class);
                    } else if (response.errorBody() != null) {
                        // Reading the error body can throw IOException. The catch below only
                        // prints it, so in that case no toast appears.
                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(response.errorBody().string()));
                    } else {
                        ToastUtils.ToastShow("网络连接错误,请重试");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs first, and the progress dialog is closed
                // after it.
                super.onError(e);
                ProDismiss();
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
