/*
 * Shows an about screen with the app's version name and opens the user agreement or the privacy
 * policy as web pages. Once the views are bound, onCreate fills in the version, and onViewClicked
 * either closes the screen or starts WebActivity with a title and an address.
 */
package com.nortarex.app.live.activity.home.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.activity.home.room.WebActivity;
import com.nortarex.app.live.common.Common;
import com.nortarex.app.live.utils.SystemUtils;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.appVersion)
    TextView appVersion;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must already be bound when super.onCreate returns, because nothing in this
        // method binds them; otherwise appVersion would still be null here.
        appVersion.setText(SystemUtils.getVersionName());
    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick({R.id.appAgreement, R.id.appPrivacy, R.id.topBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.topBack:
                finish();
                break;
            case R.id.appAgreement:
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("topStr", getResources().getString(R.string.app_name) + "用户服务协议")
                        .putExtra("url", Common.getWebUrlCommon() + "/protocol/"));
                break;
            case R.id.appPrivacy:
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("topStr", "隐私政策")
                        .putExtra("url", Common.getWebUrlCommon() + "/private-protocol/"));
                break;
        }
    }
}
