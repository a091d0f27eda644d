/*
 * Shows the details of one withdrawal record passed in the "withdrawItemBean" extra. It fills in
 * the diamond amount, the cash with a yuan suffix, the status, the formatted creation time and the
 * invoice. When the extra is missing, only the title is set. The back button closes the screen.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.WithdrawItemBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;

/**
 * 提现详情的类
 */
public class ChargeMoneyDetailActivity extends BaseActivity {
    @BindView(R.id.chargeCount)
    TextView chargeCount;
    @BindView(R.id.payMoney)
    TextView payMoney;
    @BindView(R.id.payType)
    TextView payType;
    @BindView(R.id.payTime)
    TextView payTime;
    @BindView(R.id.payID)
    TextView payID;
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    @BindView(R.id.topTip)
    TextView topTip;


    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_detail;
    }

    /**
     * 初始化界面的布局显示
     */
    private void init() {
        // The record arrives as a Serializable extra. If it is absent, the fields keep their
        // layout defaults.
        WithdrawItemBean bean = (WithdrawItemBean) getIntent().getSerializableExtra("withdrawItemBean");
        topText.setText("提现明细");
        if (EmptyUtils.isNotEmpty(bean)) {
            chargeCount.setText(String.valueOf(bean.getAmount()));
            // The cash value is shown as-is followed by the yuan unit.
            payMoney.setText(bean.getCash() + "元");
            payType.setText(bean.getStatus());
            // The creation time is passed through BaseUtils.getTime before it is displayed.
            payTime.setText(BaseUtils.getTime(bean.getCreated_at()));
            payID.setText(bean.getInvoice());
        }
    }

    @OnClick(R.id.topBack)
    public void onViewClicked() {
        finish();
    }
}
