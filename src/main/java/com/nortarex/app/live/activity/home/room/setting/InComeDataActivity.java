/*
 * Lets the user pick a start and end day for a room's income data, checks the range, requests an
 * export and offers to copy the returned download link. Clicking a date field opens a time picker
 * whose callback writes the chosen day into that side's label, string fields and calendar. The
 * download click validates those fields and only then calls getRoomRevenue. A successful reply
 * opens a dialog whose confirm button puts the link on the clipboard. The latest request
 * subscription is kept so onDestroy can dispose it.
 */
package com.nortarex.app.live.activity.home.room.setting;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.base.BaseActivity;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class InComeDataActivity extends BaseActivity {

    @BindView(R.id.startTime)
    TextView startTime;
    @BindView(R.id.endTime)
    TextView endTime;
    @BindView(R.id.conss)
    ConstraintLayout conss;
    private Context context;
    /**
     * Room whose income is requested; it is 0 if the launching intent carried none.
     */
    private int room_id;
    /**
     * Date-and-time form of each pick, filled alongside the display string.
     */
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat uploadDate = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * These stay empty until the user picks a date, and downloadUrl treats empty as not chosen.
     */
    private String showStartTime = "";
    private String uploadStartTime = "";
    private String showEndTime = "";
    private String uploadEndTime = "";
    private TimePickerView pvTime;
    /**
     * Captured at creation and used as the picker's initial date, so reopening the picker starts
     * on that day, not on the last pick.
     */
    private Calendar calendar;
    /**
     * Hold the exact picked instants for the seven-day span check.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * Subscription of the most recent revenue request, disposed in onDestroy.
     */
    private Disposable revenueDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        room_id = getIntent().getIntExtra("room_id", 0);
        calendar = Calendar.getInstance();
        startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();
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
     * Single handler for four ids; the switch dispatches on the clicked view's id.
     */
    @OnClick({R.id.backFinish, R.id.startTime, R.id.endTime,R.id.downloadUrl})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.backFinish:
                finish();
                break;
            case R.id.startTime:
                choseTime(true);
                break;
            case R.id.endTime:
                choseTime(false);
                break;
            case R.id.downloadUrl:
                downloadUrl();
                break;
        }
    }

    /**
     * Builds a fresh picker on every call; isStart decides which label, strings and calendar the
     * selection callback updates.
     */
    private void choseTime(final boolean isStart) {
        int hour12 = calendar.get(Calendar.HOUR);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        Calendar startDate = Calendar.getInstance();
        //当前时间的前三个月
        startDate.setTime(getOldDate(-(30 * 3)));

        Calendar endData = Calendar.getInstance();
        endData.setTime(getOldDate(60));
        int mount = endData.get(Calendar.MONTH);

        int startYear = startDate.get(Calendar.YEAR);
        int startMonth = startDate.get(Calendar.MONTH);
        int startDay = startDate.get(Calendar.DAY_OF_MONTH);

        // calendar5 is the earliest selectable day: 90 days back, keeping the current time of day
        // because only year, month and day are set.
        Calendar calendar5 = Calendar.getInstance();
        // This local shadows the field and copies its year, month and day, giving the picker's
        // initial selection.
        Calendar calendar = Calendar.getInstance();
        calendar5.set(startYear, startMonth, startDay);
        calendar.set(year, month, day);

        // The latest selectable day is today, so the range runs from 90 days back to today.
        Calendar calendarEnd = Calendar.getInstance();
        int year1 = Calendar.getInstance().get(Calendar.YEAR);
        int month1 = Calendar.getInstance().get(Calendar.MONTH);
        int day1 = Calendar.getInstance().get(Calendar.DATE);
        calendarEnd.set(year1, month1, day1);


        // Runs when the user confirms; the picked date fills both string forms and the calendar of
        // the side being edited.
        pvTime = new TimePickerBuilder(context, (date, v) -> {
            if (isStart) {
                showStartTime = sdf.format(date);
                uploadStartTime = uploadDate.format(date);
                startTime.setText(showStartTime);
                startCalendar.setTime(date);
            } else {
                showEndTime = sdf.format(date);
                uploadEndTime = uploadDate.format(date);
                endTime.setText(showEndTime);
                endCalendar.setTime(date);
            }
        })
                .setDate(calendar)
                .setRangDate(calendar5, calendarEnd)
                .build();
        pvTime.show();
    }

    /**
     * Returns midnight of the day distanceDay days from now, or null if parsing fails. Negative
     * values go back. Example: -90 lowers the day-of-month by 90, Calendar rolls the month and
     * year as needed, and the format-then-parse round trip drops the time part.
     */
    public Date getOldDate(int distanceDay) {
        SimpleDateFormat dft = new SimpleDateFormat("yyyy-MM-dd");
        Date beginDate = new Date();
        Calendar date = Calendar.getInstance();
        date.setTime(beginDate);
        // A DATE value outside the month's bounds is accepted by the default lenient Calendar and
        // carried into an earlier or later month.
        date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
        Date endDate = null;
        try {
            endDate = dft.parse(dft.format(date.getTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return endDate;
    }

    /**
     * Validates in order: both days chosen, end not before start, then a span of at most seven
     * days. The first failure shows a toast and stops.
     */
    private void downloadUrl() {
        if (EmptyUtils.isEmpty(showEndTime,showStartTime)){
            ToastUtils.ToastShow("请选择开始和结束时间");
            return;
        }
        // An end day before the start day is rejected; the span is then taken as an absolute value.
        if (showEndTime.compareTo(showStartTime) < 0){
            ToastUtils.ToastShow("结束时间不能早于开始时间!");
            return;
        }
        // 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int.
        if (Math.abs(startCalendar.getTimeInMillis() - endCalendar.getTimeInMillis()) > 7*24*60*60*1000){
            ToastUtils.ToastShow("时间跨度不能超过七天!");
            return;
        }
        // Reached only when every check passes. For example, picks exactly seven days apart at the
        // same time measure 604,800,000 ms, which is not greater than the limit, so they are
        // accepted.
        getRoomRevenue();
    }

    /**
     * Sends the bearer token from preferences, the room id and the two day strings. The reply is
     * observed on the main thread so the handlers can update views and show dialogs.
     */
    private void getRoomRevenue(){
        APIRequest.getRequestInterface().getRoomRevenue("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),String.valueOf(room_id),showStartTime,showEndTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so onDestroy can cancel the request if the screen closes first; a
                        // later call replaces it.
                        revenueDisposable = d;
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // A non-null body counts as success and must hold data.url. Otherwise the
                        // error body's message is shown, or a generic network-error toast if there
                        // is none.
                        try {
                            ResponseBody responseBody = jsonObjectResponse.errorBody();
                            JsonObject response = jsonObjectResponse.body();
                            if (response != null) {
                                JsonObject object = response.getAsJsonObject("data");
                                String url = object.get("url").getAsString();
                                showDownTip(url);
                            } else {
                                if (responseBody != null) {
                                    ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(responseBody.string()));

                                } else {
                                    ToastUtils.ToastShow("网络连接错误,请重试");
                                }
                            }
                        } catch (IOException e) {
                            // Reading the error body can throw IOException, which is only logged.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Shows the link prompt; confirm copies the link and closes the dialog, while cancel only
     * closes it.
     */
    private void showDownTip(String url){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.show_income_tip, null);
        alertDialog.setView(view, 0, 0, 0, 0);

        ConstraintLayout conss = view.findViewById(R.id.conss);
        // Content is 80% of the display width and 50% of its height; on a 1080 by 1920 display
        // that is 864 by 960 pixels.
        conss.setLayoutParams(new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5)));
        TextView pwdEnter = view.findViewById(R.id.pwdEnter);
        TextView pwdCancel = view.findViewById(R.id.pwdCancel);
        pwdEnter.setOnClickListener(v -> {
            copy(url);
            alertDialog.dismiss();
        });
        pwdCancel.setOnClickListener(v -> {
            alertDialog.dismiss();
        });
        alertDialog.show();
    }

    /**
     * Puts the URL on the clipboard as plain text and reports success. Any exception, such as a
     * null clipboard service, shows a failure toast instead.
     */
    private void copy(String url) {
        try {
            //获取剪贴板管理器
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", url);
            clipboardManager.setPrimaryClip(clipData);
            ToastUtils.ToastShow("复制成功");
        } catch (Exception e) {
            ToastUtils.ToastShow("复制失败");
        }
    }



    @Override
    protected void onDestroy() {
        // Disposing stops a late reply from reaching a destroyed activity; null means no request
        // was started.
        if (revenueDisposable != null) {
            revenueDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_in_come_data;
    }

}
