/*
 * Checks the transfer log after one real transfer. It expects a single row naming the recipient
 * and showing the amount sent as negative gold.
 */
package com.nortarex.app.live.activity.home.user.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.user.UserScreens;

import org.junit.Test;

public class TransferCreditLogActivityTest extends UserScreens {
    @Test
    public void a61_transferLogShowsWhatWasSent() {
        // The shared transfer helper sends 120 gold to the friend 乙, which is the one record
        // expected.
        TransferCreditActivity t = TransferCreditActivityTest.transfer("13817000061");
        click(t.findViewById(R.id.transferCreditHistory));
        TransferCreditLogActivity l = (TransferCreditLogActivity) next(t);
        assertEquals("转赠记录", text(l, R.id.payListTop));
        ListView list = l.findViewById(R.id.listView);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("乙", text(list.getChildAt(0), R.id.payChannel));
        assertEquals("-120金币", text(list.getChildAt(0), R.id.payCount));
    }
}
