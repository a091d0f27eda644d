/*
 * Lists the bill categories and opens the matching record screen for each. Three rows open the
 * wallet list screen with types 1 to 3, and four open the piece screen with types 1 to 4. The
 * transfer row opens the transfer log without extras. Each typed screen receives its type and the
 * row's label as "topStr".
 */
package com.nortarex.app.live.activity.home.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;

/**
 * 账单: entries to the wallet records (recharge, exchange, withdraw, gifts, pieces, transfers)
 */
public class BillActivity extends BaseActivity {
    private ConstraintLayout conss;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    public void initBind() {
        conss = findViewById(R.id.conss);
    }

    @Override
    public ConstraintLayout getLayout() {
        return conss;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.screensTitle)).setText("账单");
        findViewById(R.id.screensBack).setOnClickListener(v -> finish());
        // Type numbers are per target screen: WalletListActivity and WalletPaeceActivity both use
        // the values from 1.
        open(R.id.billPay, WalletListActivity.class, 1);
        open(R.id.billExchange, WalletListActivity.class, 2);
        open(R.id.billWithdraw, WalletListActivity.class, 3);
        open(R.id.billGetGift, WalletPaeceActivity.class, 1);
        open(R.id.billSendGift, WalletPaeceActivity.class, 2);
        open(R.id.billPiece, WalletPaeceActivity.class, 3);
        open(R.id.billPieceExchange, WalletPaeceActivity.class, 4);
        findViewById(R.id.billTransfer).setOnClickListener(v -> EnterInterface(TransferCreditLogActivity.class));
    }

    /**
     * The row's own text becomes the title of the record screen.
     */
    private void open(int id, Class<?> target, int type) {
        TextView row = findViewById(id);
        // The label is read at tap time, so any change to the row's text shows up as the next
        // screen's title.
        row.setOnClickListener(v -> EnterInterface(new Intent(this, target).putExtra("type", type).putExtra("topStr", row.getText().toString())));
    }
}
