/*
 * Lets the user edit a signature passed in as the "sign" extra, capped at MAX_SIGN_LENGTH
 * characters, with a live "n/20" counter beside the field. Save returns the trimmed text under
 * "signStr" with result code 1002. Back finishes without setting a result. The counter is set once
 * in onCreate and then kept current by a TextWatcher on the same EditText.
 */
package com.nortarex.app.live.activity.home.user.update;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class UpdateSignActivity extends BaseActivity {
    @BindView(R.id.userDetailBack)
    ImageView userDetailBack;
    @BindView(R.id.userDetailSave)
    TextView userDetailSave;
    @BindView(R.id.singEt)
    EditText singEt;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.signNum)
    TextView signNum;

    /**
     * The input filter and both counter texts use this value, so changing it moves the cap and the
     * shown limit together.
     */
    private static final int MAX_SIGN_LENGTH = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String signStr = getIntent().getStringExtra("sign");
        singEt.setText(signStr);

        // LengthFilter cuts any insertion down to what still fits. For example, pasting 10
        // characters into a field holding 15 keeps only 5 of them.
        singEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_SIGN_LENGTH)});

        // Length counts UTF-16 chars, the same as LengthFilter, so "hello" shows "5/20".
        signNum.setText(singEt.getText().length() + "/" + MAX_SIGN_LENGTH);
        singEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches produce the same text. After three typed characters the counter
                // reads "3/20", and after deleting them all it reads "0/20".
                if (s.toString().length() > 0) {
                    signNum.setText(s.toString().length() + "/" + MAX_SIGN_LENGTH);
                } else {
                    signNum.setText("0/" + MAX_SIGN_LENGTH);
                }
            }
        });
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
                finish();
                break;
            case R.id.userDetailSave:
                // The counter includes spaces, but save trims them. So "  hi " is returned as
                // "hi", and whitespace-only input shows the toast instead.
                String signStr = singEt.getText().toString().trim();
                if (!TextUtils.isEmpty(signStr)) {
                    setResult(1002, new Intent().putExtra("signStr", signStr));
                    finish();
                } else {
                    ToastUtils.ToastShow("请输入要修改的签名");
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_sign;
    }
}
