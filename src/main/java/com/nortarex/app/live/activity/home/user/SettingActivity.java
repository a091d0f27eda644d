/*
 * Shows the user settings screen. It marks the current server environment in a radio group, lets
 * test-channel builds switch environment through a confirmation dialog, saves the
 * message-notification toggle, and routes taps to sub-screens. onCreate runs init once the views
 * are bound, and init calls setData only when a saved user exists. Confirming an environment
 * switch clears the saved session values, stores the chosen environment, logs out of the NIM
 * client and posts an exit-login event on the default EventBus.
 */
package com.nortarex.app.live.activity.home.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.user.setting.AboutActivity;
import com.nortarex.app.live.activity.home.user.setting.BlackListActivity;
import com.nortarex.app.live.activity.home.user.setting.ManagerSettingActivity;
import com.nortarex.app.live.bean.UserBean;
import com.nortarex.app.live.common.UMENG_COMMON;
import com.nortarex.app.live.event.MessageEvent;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.StatusBarUtil;
import com.nortarex.app.live.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

//设置
public class SettingActivity extends BaseActivity {
    /**
     * Bound both as a field, so setData can show or hide it, and as a click target handled by
     * onViewClicked.
     */
    @BindView(R.id.managertSetting)
    TextView managerSetting;
    @BindView(R.id.notifSwitch)
    SwitchCompat notifSwitch;
    @BindView(R.id.userChangeEnv)
    TextView userChangeEnv;
    @BindView(R.id.testEnv)
    RadioButton testEnv;
    @BindView(R.id.releaseEnv)
    RadioButton releaseEnv;
    @BindView(R.id.proEnv)
    RadioButton proEnv;
    /**
     * Holds the three environment buttons; showChangeEnv reads its checked id rather than the
     * buttons themselves.
     */
    @BindView(R.id.envGroup)
    RadioGroup envGroup;

    @BindView(R.id.saveEnv)
    TextView saveEnv;
    /**
     * Saved user read in init; when nothing is saved it is empty and setData is skipped.
     */
    private UserBean userBean;
    /**
     * Root layout handed to the base class through getLayout.
     */
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTranslucentStatus(this);
        // init dereferences the bound view fields, so it has to run after ButterKnife.bind has
        // filled them.
        init();
    }


    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    private void init() {
        // Checks the button for the active environment. kDev is labelled pre-release and paired
        // with releaseEnv, the same pairing showChangeEnv uses in reverse. Any value other than
        // kDev or kTest falls to production.
        switch (UMENG_COMMON.getEnvironment()) {

            case kDev:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前环境:预发布环境)");
                releaseEnv.setChecked(true);
                break;
            case kTest:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前环境:测试环境)");
                testEnv.setChecked(true);
                break;
            default:
                userChangeEnv.setText(getResources().getString(R.string.env) + "(目前环境:正式环境)");
                proEnv.setChecked(true);
                break;
        }
        // The env controls only open a confirmation dialog; nothing changes until the user
        // confirms.
        saveEnv.setOnClickListener(view -> {
            showChangeEnv();
        });


        userBean = PreferencesUtils.getInstance().getPreferenceUserBean();
        // With no saved user, setData is skipped, so the env controls and the manager entry keep
        // the visibility set in the layout.
        if (EmptyUtils.isNotEmpty(userBean)) setData();

        // 开关展示消息提示
        notifSwitch.setChecked(PreferencesUtils.getInstance().getPreferenceBoolean("PREF_SHOW_NOTIFICATION", true));
        // The listener is attached after the initial setChecked, so restoring the saved value does
        // not write it back; after that each toggle is saved at once. The default of true applies
        // when the key was never saved.
        notifSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 同步状态
                PreferencesUtils.getInstance().savePreferencesBoolean("PREF_SHOW_NOTIFICATION", isChecked);
            }
        });
    }

    private void setData() {
        // Environment switching is offered only when the channel string contains app_test;
        // INVISIBLE rather than GONE keeps the hidden controls' space in the layout.
        if (UMENG_COMMON.UMENG_CHANNEL.contains("app_test")) {
            userChangeEnv.setVisibility(View.VISIBLE);
            envGroup.setVisibility(View.VISIBLE);
            saveEnv.setVisibility(View.VISIBLE);
        } else {
            userChangeEnv.setVisibility(View.INVISIBLE);
            envGroup.setVisibility(View.INVISIBLE);
            saveEnv.setVisibility(View.INVISIBLE);
        }


        // Non-managers get GONE, so the entry takes no space at all.
        if (userBean.is_manager()) {
            managerSetting.setVisibility(View.VISIBLE);
        } else {
            managerSetting.setVisibility(View.GONE);
        }

    }

    private void showChangeEnv() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        int kind = -1;
        String str = "";
        // The default branch covers both proEnv and the case where no button is checked (id -1),
        // so confirming always picks a concrete environment; for example, with testEnv checked,
        // kind becomes the ordinal of kTest.
        switch (envGroup.getCheckedRadioButtonId()) {
            case R.id.releaseEnv:
                // The enum ordinal is what gets stored, so reordering ServerEnvironment would
                // change what already saved values mean.
                kind = UMENG_COMMON.ServerEnvironment.kDev.ordinal();
                str = "是否要切换APP预发布环境?";
                break;
            case R.id.testEnv:
                kind = UMENG_COMMON.ServerEnvironment.kTest.ordinal();
                str = "是否要切换APP测试环境?";
                break;
            default:
                kind = UMENG_COMMON.ServerEnvironment.kProduction.ordinal();
                str = "是否要切换APP正式环境?";
                break;
        }
        str += "\n切换需重启和重新登录APP";

        builder.setTitle("提示");
        builder.setMessage(str);

        // kind is reassigned in the switch, so the lambda needs this effectively final copy.
        int finalKind = kind;
        // Cancel does nothing beyond letting the dialog close.
        builder.setNegativeButton("取消", (dialog, which) -> {
        });

        // Clears the access token, its expiry and the unread count, so no session from the old
        // environment stays saved.
        builder.setPositiveButton("确定", (dialog, which) -> {
            //token无效
            PreferencesUtils.getInstance().savePreferencesStr("ACCESS_TOKEN", "");
            //有效时间
            PreferencesUtils.getInstance().savePreferencesLong("ACCESS_TOKEN_OUT_TIME", 0L);
            //未读消息的数量
            PreferencesUtils.getInstance().savePreferencesInt("UNREAD_COUNT", 0);

            NIMClient.getService(AuthService.class).logout();
            // Saved through the Commit variant, unlike the other values written here.
            PreferencesUtils.getInstance().savePreferencesIntCommit("ENVIRONMENT", finalKind);
            // Posted last, after the new environment has been saved.
            MessageEvent<String> messageEvent = new MessageEvent<>("EXITLOGIN1", "EXITLOGIN1");
            EventBus.getDefault().post(messageEvent);
        });

        builder.show();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }


    @OnClick({R.id.settingBack, R.id.accountSetting, R.id.blacklistSetting, R.id.managertSetting, R.id.aboutUs, R.id.updateApk})
    public void onViewClicked(View view) {
        // Only ids listed in the @OnClick annotation above reach this switch.
        switch (view.getId()) {
            case R.id.settingBack:
                finish();
                break;
            case R.id.accountSetting:
                // EnterInterface comes from BaseActivity and takes the class of the screen to
                // open.
                EnterInterface(AccountSettingActivity.class);
                break;
            case R.id.blacklistSetting:
                EnterInterface(BlackListActivity.class);
                break;
            case R.id.managertSetting:
                EnterInterface(ManagerSettingActivity.class);
                break;
            case R.id.aboutUs:
                EnterInterface(AboutActivity.class);
                break;
            case R.id.updateApk:
                ToastUtils.ToastShow("当前已是最新版");
                break;
        }
    }
}
