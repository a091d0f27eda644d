/*
 * Collects a four-digit room password on a code-entry field and returns it to the caller as an
 * activity result. The field's listener keeps pwd empty until entry completes and hides the
 * keyboard on completion; the save tap checks pwd before finishing with result 1004 and a "pwd"
 * extra, while back finishes with 1003 and no data.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.verification.VerificationAction;
import com.nortarex.app.live.view.verification.VerificationCodeEditText;

public class RoomSettingPwdActivity extends BaseActivity {
    @BindView(R.id.userDetailTop)
    TextView userDetailTop;

    @BindView(R.id.room_pwd_code)
    VerificationCodeEditText roomPwdCode;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    /**
     * Holds only a completed code; starts empty so saving before any entry is rejected.
     */
    private String pwd = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // roomPwdCode must already be bound when super.onCreate returns, since it is used right
        // after that call.
        roomPwdCode.setOnVerificationCodeChangedListener(new VerificationAction.OnVerificationCodeChangedListener() {
            @Override
            public void onVerCodeChanged(CharSequence s, int start, int before, int count) {
                // Any edit that leaves fewer than four characters wipes pwd, so typing 1234 and
                // then deleting one digit leaves "" and a later save shows the toast.
                if (s.length() < 4) {
                    pwd = "";
                }
            }

            @Override
            public void onInputCompleted(CharSequence s) {
                showInput(false);
                pwd = s.toString();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_room_setting_pwd;
    }


    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.userDetailBack, R.id.userDetailSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.userDetailBack:
                setResult(1003);
                finish();
                break;
            case R.id.userDetailSave:
                // Rejects an empty or short pwd with a toast asking for the four-digit code and
                // keeps the screen open without setting a result.
                if (pwd.length() < 4) {
                    ToastUtils.ToastShow("请输入四位数字密码");
                    return;
                }
                setResult(1004, new Intent().putExtra("pwd", pwd));
                finish();
                break;
        }
    }

    /**
     * true toggles the keyboard; false hides it for the code field's window and removes focus from
     * that field.
     */
    private void showInput(boolean aShow) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (aShow) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromWindow(roomPwdCode.getWindowToken(), 0);
            roomPwdCode.clearFocus();
        }
    }
}
