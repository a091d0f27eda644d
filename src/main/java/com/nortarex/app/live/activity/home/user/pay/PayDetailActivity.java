/*
 * Shows the details of one recharge record handed in through the launching Intent under the key
 * "payItemBean". onCreate runs the base setup and then init. init reads that extra, sets the
 * title, and copies the credit, amount, channel, formatted time, invoice and remaining credit into
 * the bound TextViews. The back arrow and the system back key both close the screen.
 */
package com.nortarex.app.live.activity.home.user.pay;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.bean.PayItemBean;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;

public class PayDetailActivity extends BaseActivity {


    @BindView(R.id.topText)
    TextView topText;
    @BindView(R.id.topBack)
    ImageView topBack;
    @BindView(R.id.topTip)
    TextView topTip;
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
    @BindView(R.id.payEndMoney)
    TextView payEndMoney;
    @BindView(R.id.line1)
    TextView line1;
    @BindView(R.id.conss)
    ConstraintLayout conss;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init writes to topText and the other @BindView fields, so it has to run after
        // ButterKnife.bind(this) in initBind has filled them; if it ran earlier, those fields
        // would still be null.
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
        // If the extra is absent, payItemBean is null and only the title is set. PayListActivity
        // is the caller shown that supplies this key.
        PayItemBean payItemBean = (PayItemBean) getIntent().getSerializableExtra("payItemBean");
        topText.setText("充值明细");

        if (payItemBean != null) {
            chargeCount.setText(String.valueOf(payItemBean.getCredit()));
            // The amount is concatenated with a currency suffix, so an amount of 30 is displayed
            // as "30元".
            payMoney.setText(payItemBean.getAmount() + "元");
            payType.setText(payItemBean.getRecharge_channel());
            payTime.setText(BaseUtils.getTime(payItemBean.getCreated_at()));
            payID.setText(payItemBean.getInvoice());
            payEndMoney.setText(String.valueOf(payItemBean.getResidual_credit()));

        }

    }

    @OnClick(R.id.topBack)
    public void onViewClicked() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_detail;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
