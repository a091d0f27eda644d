/*
 * Checks the four gift and piece logs, each opened directly by type: 1 for received gifts, 2 for
 * sent gifts, 3 for piece records and 4 for piece exchanges. The rows are built from what the stub
 * backend recorded.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;
import com.nortarex.stub.backend.BackendServer;
import com.nortarex.stub.backend.Paid;

import org.junit.Test;

public class WalletPaeceActivityTest extends UserScreens {
    /**
     * Starts the log screen with the same type and title extras the bill screen passes, then
     * checks that the title is shown.
     */
    static ListView log(int type, String title) {
        WalletPaeceActivity a = start(new Intent(host, WalletPaeceActivity.class).putExtra("type", type).putExtra("topStr", title));
        assertEquals(title, text(a, R.id.payListTop));
        return a.findViewById(R.id.listView);
    }

    @Test
    public void a64_giftLogsReceivedAndSent() {
        int me = meTab("13817000091");
        int friend = BackendServer.createUser("13917000091", "pass1234", "乙");
        receiveCars(me, 1);
        Paid.recharge(me, 6);
        Paid.gift(me, friend, "棒棒糖", 2);
        ListView got = log(1, "收到的礼物");
        waitFor(() -> got.getChildCount() == 1);
        assertEquals("跑车", text(got.getChildAt(0), R.id.pieceName));
        assertEquals("+1314", text(got.getChildAt(0), R.id.pieceValue));
        assertEquals("送礼人:送礼人", text(got.getChildAt(0), R.id.pieceDesc));
        ListView sent = log(2, "送出的礼物");
        waitFor(() -> sent.getChildCount() == 1);
        // The two 棒棒糖 sent appear as one row of -20.
        assertEquals("-20", text(sent.getChildAt(0), R.id.pieceValue));
        assertEquals("收礼人:乙", text(sent.getChildAt(0), R.id.pieceDesc));
        // pieces the server granted, then some exchanged for a gift
        BackendServer.pieces(me, "跑车碎片", 5, null);
        BackendServer.pieces(me, "跑车碎片", 3, "跑车");
        ListView pieces = log(3, "碎片记录");
        waitFor(() -> pieces.getChildCount() == 2);
        // The exchange, made last, is row 0, and the grant of 5 follows it.
        assertEquals("-3", text(pieces.getChildAt(0), R.id.pieceValue));
        assertEquals("兑换跑车", text(pieces.getChildAt(0), R.id.pieceDesc));
        assertEquals("+5", text(pieces.getChildAt(1), R.id.pieceValue));
        ListView exchanges = log(4, "碎片兑换记录");
        waitFor(() -> exchanges.getChildCount() == 1);
        assertEquals("跑车", text(exchanges.getChildAt(0), R.id.pieceName));
    }
}
