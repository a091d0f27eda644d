/*
 * Tests the revenue export screen opened from the room settings list. pick opens a day's picker
 * dialog, sets a date some days back, confirms it and checks the field's text. export clears
 * earlier toasts and taps the export button. The first test records a gift, picks a seven-day
 * range, copies the link and downloads the CSV from the stub server to find the gift row. The
 * second test checks the toasts for missing days and a span that is too long.
 */
package com.nortarex.app.live.activity.home.room.setting;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.nortarex.app.live.R;
import com.nortarex.stub.backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Job R47: the revenue export link of the owner's room, for up to seven days. */
public class InComeDataActivityTest extends RoomSettingScreens {
    /**
     * Set by each test before pick or export use it.
     */
    InComeDataActivity in;

    /** Taps the start or end day and picks the day that many days back in the picker. */
    void pick(int id, int daysBack) {
        click(in.findViewById(id));
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -daysBack);
        // The date picker is the first child of the dialog's custom content area.
        DatePicker picker = (DatePicker) ((ViewGroup) d.findViewById(android.R.id.custom)).getChildAt(0);
        // Calendar.MONTH is zero-based, which is what updateDate expects.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        click(d.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), text(in, id));
    }

    void export() {
        // Resets the toasts so lastToast reflects only this export.
        ShadowToast.reset();
        click(in.findViewById(R.id.downloadUrl));
        idle(300);
    }

    @Test
    public void r47_copyRevenueLink() throws Exception {
        open("13813470001");
        int fan = BackendServer.createUser("13813470002", "pass1234", "粉丝");
        // Three gifts in this room give the CSV a row to find.
        BackendServer.giveGift(fan, me, "玫瑰", 3, room);
        click(s.findViewById(R.id.incomeDataList));
        Intent i = nextStarted(s);
        assertEquals(room, i.getIntExtra("room_id", 0));
        in = sub(InComeDataActivity.class, i);
        // seven days apart at most: each day keeps the time of day it was picked at, so the end goes first
        pick(R.id.endTime, 0);
        // Exactly seven days back, the largest span allowed.
        pick(R.id.startTime, 7);
        export();
        tap(dialog(), "确定");
        assertEquals("复制成功", lastToast());
        ClipboardManager cm = (ClipboardManager) in.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(url, url.startsWith(BackendServer.baseUrl()));
        // Fetches the copied link from the stub server. try-with-resources closes the stream.
        try (InputStream csv = new URL(url).openStream()) {
            String rows = new String(csv.readAllBytes(), StandardCharsets.UTF_8);
            // For the phone "13813470001", substring(7) is "0001", so the row names the receiver
            // by those last four digits.
            assertTrue(rows, rows.contains("粉丝,用户" + "13813470001".substring(7) + ",玫瑰,3"));
        }
    }

    @Test
    public void r47_daysNotChosenOrTooFarApart() {
        open("13813470011");
        click(s.findViewById(R.id.incomeDataList));
        in = sub(InComeDataActivity.class, nextStarted(s));
        // Nothing has been picked yet.
        export();
        assertEquals("请选择开始和结束时间", lastToast());
        pick(R.id.endTime, 0);
        export();
        // One day alone still counts as not chosen.
        assertEquals("请选择开始和结束时间", lastToast());
        // Eight days back is one past the limit.
        pick(R.id.startTime, 8);
        export();
        assertEquals("时间跨度不能超过七天!", lastToast());
    }
}
