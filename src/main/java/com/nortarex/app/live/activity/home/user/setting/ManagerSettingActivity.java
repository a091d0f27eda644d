/*
 * A settings screen with one switch, which stores in UserPreferences whether manager enter-room
 * messages are enabled, and a back button that closes the screen.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.uikit.config.preference.UserPreferences;

public class ManagerSettingActivity extends BaseActivity {

    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.enter_room_message)
    Switch enterRoomMessage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_manager_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener is attached before the saved state is applied, so restoring a saved "on"
        // may fire it once and write the same value back.
        enterRoomMessage.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UserPreferences.setManagerEnterRoomMessage(isChecked);
            }
        });

        enterRoomMessage.setChecked(UserPreferences.isManagerEnterRoomMessage());
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick(R.id.settingBack)
    public void onViewClicked(View view) {
        // The only id routed here is the back button; any other id is ignored.
        switch (view.getId()) {
            case R.id.settingBack:
                finish();
                break;
        }
    }

}
