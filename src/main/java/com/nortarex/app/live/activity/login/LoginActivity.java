/*
 * Runs the phone-and-password sign-in screen. The login button is enabled only while the phone
 * field holds exactly 11 characters and the password at least 8. Login posts the credentials
 * through APIRequest and stores the returned tokens and ids in PreferencesUtils. doLogin then
 * signs into the NIM AuthService with the stored YUNXIN_ID and YUNXIN_TOKEN and opens
 * AddUserInfoActivity or MainActivity. The phone_length and pwd_length flags are shared by the
 * text watchers, onCreate, onActivityResult and updateLoginBtnStatus. A permission prompt appears
 * when phone-state or storage access is missing, and channels containing "app_test" also get an
 * environment picker that saves a choice and restarts the app.
 */
package com.nortarex.app.live.activity.login;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nortarex.app.live.MyApplication;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.MainActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.common.UMENG_COMMON;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.uikit.DemoCache;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.LogUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class LoginActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate; used as the Context for intents and the environment
     * dialog.
     */
    private Context context;

    /**
     * Passed to requestPermissions by the grant button; onRequestPermissionsResult does not
     * compare it.
     */
    private static final int BASIC_PERMISSION_REQUEST_CODE = 1002;
    /**
     * True while the password is shown as plain text; toggled by the showPwd click and applied by
     * pwdStatus.
     */
    private boolean show = false;
    /**
     * updateLoginBtnStatus reads only these two cached flags, never the fields, so any code that
     * changes the text must also keep the flags in step.
     */
    private boolean phone_length = false;
    private boolean pwd_length = false;
    /**
     * The phone watcher requires exactly this length, while Login rejects only shorter values.
     */
    private static final int PHONE_NUM = 11;
    /**
     * Minimum password length used by both the password watcher and Login.
     */
    private static final int PWD_MIN_NUM = 8;
    @BindView(R.id.loginPhone)
    EditText loginPhone;
    @BindView(R.id.loginPwd)
    EditText loginPwd;
    @BindView(R.id.showPwd)
    ImageView showPwd;
    @BindView(R.id.pwdLoginBtn)
    TextView pwdLoginBtn;
    @BindView(R.id.permissionDescText)
    TextView permissionDescText;
    @BindView(R.id.permissionPrompt)
    ConstraintLayout permissionPrompt;
    @BindView(R.id.permissionSettingPrompt)
    FrameLayout permissionSettingPrompt;
    @BindView(R.id.saveEnv)
    TextView saveEnv;
    @BindView(R.id.releaseEnv)
    RadioButton releaseEnv;
    @BindView(R.id.envGroup)
    RadioGroup envGroup;
    @BindView(R.id.proEnv)
    RadioButton proEnv;
    @BindView(R.id.testEnv)
    RadioButton testEnv;
    @BindView(R.id.userChangeEnv)
    TextView userChangeEnv;
    /**
     * Its selected state is the agreement flag: Login refuses to send anything while it is
     * unselected.
     */
    @BindView(R.id.agreeCheck)
    ImageView agreeCheck;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        context = this;
        // Prefills the phone number that a previous successful Login saved under USER_PHONE and
        // puts the cursor at its end. phone_length is set by hand because the phone watcher is
        // attached only further down, so this setText triggers no watcher.
        String preferenceStr = PreferencesUtils.getInstance().getPreferenceStr("USER_PHONE");
        if (!EmptyUtils.isEmpty(preferenceStr)) {
            loginPhone.setText(preferenceStr);
            loginPhone.setSelection(preferenceStr.length());
            phone_length = true;
        }
        // Only shows the in-app prompt; the system request is made later by the grant button.
        requestBasicPermission();
        loginPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The eye icon shows only while any password text exists; INVISIBLE keeps its
                // layout space so the field does not shift.
                if (s.toString().length() > 0)
                    showPwd.setVisibility(View.VISIBLE);
                else
                    showPwd.setVisibility(View.INVISIBLE);
                // For example, 7 characters gives false and 8 gives true, after which the button
                // state is recomputed.
                pwd_length = s.toString().length() >= PWD_MIN_NUM;
                updateLoginBtnStatus();
            }
        });
        loginPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exact match: 10 characters gives false, 11 gives true, and 12 gives false again.
                phone_length = s.toString().length() == PHONE_NUM;
                updateLoginBtnStatus();
            }
        });
        // The save button asks for confirmation of the radio group's current choice before
        // anything is changed.
        saveEnv.setOnClickListener(v -> {
            showChangeEnv();
        });
        // Runs after the watchers so the radio group and label reflect the environment that is
        // currently stored.
        setData();
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    private void setData() {
        // Checks the radio button and labels userChangeEnv for the current environment: kTest maps
        // to test, kDev to pre-release, and kProduction or any other value to production.
        switch (UMENG_COMMON.getEnvironment()) {
            case kTest:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前:测试环境)");
                testEnv.setChecked(true);
                break;
            case kDev:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前:预发布环境)");
                releaseEnv.setChecked(true);
                break;
            case kProduction:
            default:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前:正式环境)");
                proEnv.setChecked(true);
                break;
        }
        // The environment controls are visible only for channels whose name contains "app_test".
        // INVISIBLE hides them and blocks clicks but keeps their space.
        if (UMENG_COMMON.UMENG_CHANNEL.contains("app_test")) {
            userChangeEnv.setVisibility(View.VISIBLE);
            envGroup.setVisibility(View.VISIBLE);
            saveEnv.setVisibility(View.VISIBLE);
        } else {
            userChangeEnv.setVisibility(View.INVISIBLE);
            envGroup.setVisibility(View.INVISIBLE);
            saveEnv.setVisibility(View.INVISIBLE);
        }
    }

    private void updateLoginBtnStatus() {
        // Enabled only when both the phone and the password flags are true.
        if (phone_length && pwd_length) {
            pwdLoginBtn.setEnabled(true);
        } else {
            pwdLoginBtn.setEnabled(false);
        }
    }

    private void requestBasicPermission() {
        // A missing grant for either permission is enough to show the prompt.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Puts the app name into the prompt text using the device's default locale.
            permissionDescText.setText(String.format(Locale.getDefault(),
                    "%s需要以下权限才能正常使用哦", getString(R.string.app_name)));
            permissionPrompt.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = false;
        // Scans the results from the end for WRITE_EXTERNAL_STORAGE and stops at the first match.
        // The prompt is hidden afterwards whatever the outcome.
        for (int i = permissions.length - 1; i != -1; i--) {
            if (permissions[i].equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                granted = (grantResults[i] == PackageManager.PERMISSION_GRANTED);
                break;
            }
        }
        permissionPrompt.setVisibility(View.GONE);

    }

    /**
     * Opens the system app-details page for this package, where permissions can be granted by
     * hand.
     */
    public void goToSetting() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }

    @OnClick({R.id.forgetPwd, R.id.registerNow, R.id.pwdLoginBtn, R.id.showPwd, R.id.tppAgreement, R.id.tppPrivacy, R.id.agreeCheck
            , R.id.giveupPermissionBtn, R.id.grantPermissionBtn, R.id.permissionSettingCancelBtn, R.id.permissionSettingGoBtn})
    public void onViewClicked(View view) {
        // One switch serves every id listed in @OnClick.
        switch (view.getId()) {
            case R.id.agreeCheck:
                // The image acts as a checkbox by flipping its selected state.
                agreeCheck.setSelected(!agreeCheck.isSelected());
                break;
            case R.id.forgetPwd:
            case R.id.registerNow:
                // Both ids open RegisterActivity with request code 1001; the boolean is true only
                // for the forgotten-password button.
                RegisterActivity.startForResult(this, view.getId() == R.id.forgetPwd, 1001);
                break;
            case R.id.pwdLoginBtn:
                // Login checks the inputs again, so this click also respects the agreement check.
                Login();
                break;
            case R.id.showPwd:
                show = !show;
                pwdStatus();
                break;
            case R.id.tppAgreement:
                // 协议
                startActivity(new Intent(context, WebActivity.class).putExtra("topStr", "用户协议")
                        .putExtra("url", Common.getWebUrlCommon() + "/protocol/"));
                break;
            case R.id.tppPrivacy:
                //隐私
                startActivity(new Intent(context, WebActivity.class).putExtra("topStr", "隐私协议")
                        .putExtra("url", Common.getWebUrlCommon() + "/private-protocol/"));
                break;
            case R.id.grantPermissionBtn:
                // Asks for three permissions; the system reply arrives in
                // onRequestPermissionsResult.
                requestPermissions(new String[]{android.Manifest.permission.READ_PHONE_STATE,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , android.Manifest.permission.READ_EXTERNAL_STORAGE}, BASIC_PERMISSION_REQUEST_CODE);
                break;
            case R.id.permissionSettingGoBtn:
                // No break here: after opening settings the code falls into the cancel case, so
                // the settings prompt is hidden as well.
                goToSetting();
            case R.id.permissionSettingCancelBtn:
                permissionSettingPrompt.setVisibility(View.GONE);
                break;
            case R.id.giveupPermissionBtn:
                permissionPrompt.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void pwdStatus() {
        if (show) {
            // HideReturnsTransformationMethod shows the characters as plain text, and the icon
            // follows the same state.
            loginPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwd.setImageResource(R.drawable.show_pwd);
        } else {
            loginPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwd.setImageResource(R.drawable.hidden_pwd);
        }
        // Changing the transformation moves the cursor, so it is put back at the trimmed length.
        // For "abc12345  " (10 characters), trim gives 8, so the cursor lands before the trailing
        // spaces.
        loginPwd.setSelection(loginPwd.getText().toString().trim().length());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1001 is acted on. The returned phone and password are filled in and a
        // login starts at once.
        if (resultCode == 1001) {
            String password = data.getStringExtra("password");
            String phone = data.getStringExtra("phone");
            // These setText calls fire the watchers, which compute their own flags; the
            // assignments after them then force both flags to true.
            loginPhone.setText(phone);
            loginPwd.setText(password);
            phone_length = true;
            pwd_length = true;
            updateLoginBtnStatus();
            Login();
        }
    }

    private void Login() {
        String phone = loginPhone.getText().toString();
        String pwd = loginPwd.getText().toString();
        // Only minimum lengths are checked here, so it repeats the button rule loosely in case
        // Login is reached without the button.
        if (phone.length() < PHONE_NUM || pwd.length() < PWD_MIN_NUM) {
            ToastUtils.ToastShow("请输入正确的手机号码和密码");
            return;
        }
        if (!agreeCheck.isSelected()) {
            ToastUtils.ToastShow("请阅读并同意用户协议和隐私政策");
            return;
        }
        // The progress dialog stays up until onNext or onError dismisses it.
        ShowProDialog(3, getString(R.string.login_waiting));
        Map<String, String> map = new HashMap<>();
        map.put("identity_type", "phone");
        map.put("identifier", phone);
        map.put("credential", pwd);
        // The request runs on an io thread and its callbacks run on the main thread, because they
        // touch views and start activities.
        APIRequest.getRequestInterface().postLogin(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        // Dismissing first means every branch, including the IOException path,
                        // leaves no dialog behind.
                        ProDismiss();
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject body = response.body();
                            // A non-null body is treated as success; errorBody is consulted only
                            // when there is no body.
                            if (body != null) {
                                JsonObject bodyJsonObject = body.getAsJsonObject("data");
                                PreferencesUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", bodyJsonObject.get("access_token").getAsString());
                                PreferencesUtils.getInstance().savePreferencesStr("REFRESH_TOKEN", bodyJsonObject.get("refresh_token").getAsString());
                                PreferencesUtils.getInstance().savePreferencesInt("EXPIRES_IN", bodyJsonObject.get("expires_in").getAsInt());
                                // Stores the moment the tokens were saved, in milliseconds,
                                // alongside the EXPIRES_IN value from the response.
                                PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", System.currentTimeMillis());

                                PreferencesUtils.getInstance().savePreferencesStr("YUNXIN_ID", bodyJsonObject.get("yunxin_id").getAsString());
                                PreferencesUtils.getInstance().savePreferencesStr("YUNXIN_TOKEN", bodyJsonObject.get("yunxin_token").getAsString());
                                PreferencesUtils.getInstance().savePreferencesStr("USER_ID", bodyJsonObject.get("user_id").getAsString());
                                PreferencesUtils.getInstance().savePreferencesStr("AGORA_ID", bodyJsonObject.get("agora_id").getAsString());
                                PreferencesUtils.getInstance().savePreferencesStr("ZEGO_ID", bodyJsonObject.get("zego_id").getAsString());
                                PreferencesUtils.getInstance().savePreferencesBoolean("FILL_IN", bodyJsonObject.get("fill_in").getAsBoolean());
                                PreferencesUtils.getInstance().savePreferencesInt("ROOM_ID", bodyJsonObject.get("room_id").getAsInt());
                                // This saved number is what onCreate prefills on the next visit.
                                PreferencesUtils.getInstance().savePreferencesStr("USER_PHONE", phone);
                                // doLogin reads YUNXIN_ID and YUNXIN_TOKEN back from preferences,
                                // so the saves above must come before this call.
                                doLogin(bodyJsonObject);
                                // Sets the push tags for this install: the fixed tag "ty" plus the
                                // user id, with sequence 0.
                                Set<String> sets = new HashSet<>();
                                sets.add("ty");
                                sets.add(bodyJsonObject.get("user_id").getAsString());
                                JPushInterface.setTags(MyApplication.getContext(), 0, sets);
                            } else if (errorBody != null) {
                                // errorBody().string() can throw IOException, which the catch
                                // below logs.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
                            } else {
                                // Reached when the response has neither a body nor an error body.
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The dialog is also dismissed when the request fails outright.
                        ProDismiss();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void doLogin(JsonObject data) {
        RequestCallback requestCallback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                LogUtils.Loge("登陆成功");
                // The LoginInfo is stored as Gson JSON and its account is cached in DemoCache
                // before navigation.
                PreferencesUtils.getInstance().savePreferencesStr("YUNXIN_LOGININFO", new Gson().toJson(loginInfo));
                DemoCache.setAccount(loginInfo.getAccount());
                // A fill_in value of true opens AddUserInfoActivity and saves the flag again. A
                // false or missing fill_in opens MainActivity. Every success path finishes this
                // activity.
                if (data.has("fill_in")) {
                    if (data.get("fill_in").getAsBoolean()) {
                        // 添加个人信息
                        startActivity(new Intent(context, AddUserInfoActivity.class));
                        PreferencesUtils.getInstance().savePreferencesBoolean("FILL_IN", data.get("fill_in").getAsBoolean());
                        finish();
                    } else {
                        // 直接进入
                        startActivity(new Intent(context, MainActivity.class));
                        finish();
                    }
                } else {
                    // 直接进入
                    startActivity(new Intent(context, MainActivity.class));
                    finish();
                }

            }

            @Override
            public void onFailed(int i) {
                // The failure code is shown in the toast and log; the activity stays open so the
                // user can retry.
                ToastUtils.ToastShow("云信登录失败 " + i);
                LogUtils.Loge("云信登录失败 " + i);
            }

            @Override
            public void onException(Throwable throwable) {
                ToastUtils.ToastShow("云信登录失败");
                LogUtils.Loge("云信登录失败 " + throwable);
            }
        };
        // The credentials come from preferences written in onNext, not from the data argument.
        NIMClient.getService(AuthService.class).login(new LoginInfo(PreferencesUtils.getInstance().getPreferenceStr("YUNXIN_ID"), PreferencesUtils.getInstance().getPreferenceStr("YUNXIN_TOKEN"))).setCallback(requestCallback);
    }

    @Override
    public void onBackPressed() {
        // Closes the screen with finish.
        finish();
    }

    private void showChangeEnv() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
        String checkStr;
        // Production is the default, so any unchecked or unknown radio id maps to it.
        int environment = UMENG_COMMON.ServerEnvironment.kProduction.ordinal();
        switch (envGroup.getCheckedRadioButtonId()) {
            case R.id.releaseEnv:
                environment = UMENG_COMMON.ServerEnvironment.kDev.ordinal();
                checkStr = "是否要切换APP预发布环境?";
                break;
            case R.id.testEnv:
                environment = UMENG_COMMON.ServerEnvironment.kTest.ordinal();
                checkStr = "是否要切换APP测试环境?";
                break;
            default:
                checkStr = "是否要切换APP正式环境?";
                break;
        }
        // Every message gets the note that switching needs a restart and a new login.
        checkStr += "\n切换需重启和重新登录APP";
        // The lambda below needs an effectively final copy of the chosen ordinal.
        int finalEnvironment = environment;
        alertBuilder.setTitle("提示");
        alertBuilder.setMessage(checkStr);
        alertBuilder.setNegativeButton("取消", (dialog, which) -> {

        });
        alertBuilder.setPositiveButton("确定", (dialog, which) -> {
            // The ordinal is saved before the process exits so the next launch can read it.
            PreferencesUtils.getInstance().savePreferencesIntCommit("ENVIRONMENT", finalEnvironment);
            Intent i = getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
            // A one-shot launch intent fires 1000 ms later through the RTC alarm, then System.exit
            // ends the current process so the app comes back fresh.
            PendingIntent restartIntent = PendingIntent.getActivity(getApplicationContext(), 0, i, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
            alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
            System.exit(0);
        });
        alertBuilder.show();
    }

    @Override
    public ConstraintLayout getLayout() {
        return null;
    }

}
