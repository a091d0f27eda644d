/*
 * Shows one exchange record passed in the launching intent. onCreate reads the serializable
 * exchangeItemBean extra and fills in the amount, time, invoice and remaining points, and the back
 * button finishes the activity.
 */
package com.nortarex.app.live.activity.home.user.charge;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.ExchangeItemBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;

/**
 * 充值流水详情
 */

public class ChargeGoldDetailActivity extends BaseActivity {
    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.chargeCount)
    TextView chargeCount;
    @BindView(R.id.line)
    TextView line;
    @BindView(R.id.payMoney)
    TextView payMoney;
    @BindView(R.id.payTime)
    TextView payTime;
    @BindView(R.id.payID)
    TextView payID;
    @BindView(R.id.payEndMoney)
    TextView payEndMoney;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ExchangeItemBean itemBean = (ExchangeItemBean) intent.getSerializableExtra("exchangeItemBean");
        topText.setText("兑换金币明细");
        // When the extra is absent or EmptyUtils.isNotEmpty rejects it, the fields keep their
        // layout defaults and only the title is set.
        if (EmptyUtils.isNotEmpty(itemBean)) {
            chargeCount.setText(String.valueOf(itemBean.getAmount()));
            // created_at is formatted by BaseUtils.getTime before it is shown.
            payTime.setText(BaseUtils.getTime(itemBean.getCreated_at()));
            payID.setText(itemBean.getInvoice());
            payEndMoney.setText(String.valueOf(itemBean.getResidual_point()));
        }

    }

    @Override
    public void initBind() {
        ButterKnife.bind(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charge_gold_detail;
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @OnClick(R.id.topBack)
    public void onViewClicked() {
        finish();
    }
}
