/*
 * Lets the user edit a nickname passed in as the "name" extra and returns the trimmed value to the
 * caller through setResult. The caller starts this activity for a result and reads extra
 * "nickName" when the result code is 1001. Back finishes without setting a result, so the caller
 * gets the default canceled code. onCreate reads nickNameEt right after super.onCreate, so
 * initBind must already have bound the views by then.
 */
package com.nortarex.app.live.activity.home.user.update;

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

public class UpdateNameActivity extends BaseActivity {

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

        // A missing extra gives null, which the EditText shows as empty text.
        String nickName = getIntent().getStringExtra("name");
        nickNameEt.setText(nickName);
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    /**
     * close_data only clears the input; the activity keeps no field for that view.
     */
    @OnClick({R.id.userDetailBack, R.id.userDetailSave, R.id.close_data})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_data:
                nickNameEt.setText("");
                break;
            case R.id.userDetailBack:
                finish();
                break;
            case R.id.userDetailSave:
                // Trimming makes whitespace-only input such as "   " count as empty, so it shows
                // the toast instead of returning a result.
                String nickNameStr = nickNameEt.getText().toString().trim();
                if (!TextUtils.isEmpty(nickNameStr)) {
                    setResult(1001, new Intent().putExtra("nickName", nickNameStr));
                    finish();
                } else {
                    ToastUtils.ToastShow("请输入要修改的昵称");
                }
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_update_name;
    }
}
