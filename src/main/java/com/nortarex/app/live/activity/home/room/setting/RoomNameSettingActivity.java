/*
 * Lets the user edit a room name and returns it to the caller. The field is filled from the "name"
 * extra. Save trims the text and, if anything is left, returns it under "name" with result code
 * 1001 and closes. Otherwise it shows a toast and stays open. Back closes without setting a
 * result, and the clear control only empties the field.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.utils.ToastUtils;

public class RoomNameSettingActivity extends BaseActivity {
    @BindView(R.id.userDetailBack)
    ImageView userDetailBack;
    @BindView(R.id.userDetailSave)
    TextView userDetailSave;
    @BindView(R.id.nickNameEt)
    EditText nickNameEt;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name=getIntent().getStringExtra("name");
        // A missing extra gives null, which EditText shows as an empty field.
        nickNameEt.setText(name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_room_name;
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.userDetailBack, R.id.userDetailSave, R.id.closeData})
    public void onViewClicked(View view) {
        // One handler serves all three controls and tells them apart by view id.
        switch (view.getId()) {
            case R.id.userDetailBack:
                finish();
                break;
            case R.id.userDetailSave:
                // Trimming makes input that is only spaces count as empty, so "   " is refused.
                String roomName=nickNameEt.getText().toString().trim();
                if (!TextUtils.isEmpty(roomName)){
                    // The result code 1001 and the key "name" are what the caller reads to get the
                    // new name.
                    setResult(1001,new Intent().putExtra("name",roomName));
                    finish();
                }else {
                    ToastUtils.ToastShow(getResources().getString(R.string.please_input_room_name));
                }
                break;
            case R.id.closeData:
                // Only empties the field. Nothing is returned until save is pressed.
                nickNameEt.setText("");
                break;
        }
    }
}
