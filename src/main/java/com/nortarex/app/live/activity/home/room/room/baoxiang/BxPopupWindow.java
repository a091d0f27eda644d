/*
 * Runs a full-screen prize-draw popup inside a room: it shows the user's credit balance, a
 * scrolling feed of recent winners and a live count of today's draws, and sends one or ten paid
 * draws to the server. Showing the window starts an animation, loads the account and the winners
 * feed, and starts a Timer whose ticks go through BxHandler to poll the draw count. A draw request
 * is blocked until the account has loaded and while another draw is still pending; its reply
 * updates the balance and count and swaps the normal layout for the result view. Side panels (more
 * menu, rank, record, pool, rules) are inflated into the content view on first use and reused
 * after that. Dismissing the window cancels the polling timer.
 */
package com.nortarex.app.live.activity.home.room.room.baoxiang;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.nortarex.app.live.R;
import com.nortarex.app.live.activity.home.room.room.bottom.BoxPopupWindow;
import com.nortarex.app.live.activity.home.room.room.bottom.RoomLuckyBottomBaseView;
import com.nortarex.app.live.activity.home.room.room.bottom.RoomLuckyBoxLuckyRankView;
import com.nortarex.app.live.activity.home.room.room.bottom.RoomLuckyRecordView;
import com.nortarex.app.live.activity.home.room.room.bottom.RoomLuckyResultView;
import com.nortarex.app.live.activity.home.user.pay.PayActivity;
import com.nortarex.app.live.adapter.LuckyPoolPrizeAdapter;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.BoxGiftBean;
import com.nortarex.app.live.bean.LuckyRankBean;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.EmptyUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.SignUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.MarqueeTextView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public class BxPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Room the window was opened for; it is sent with every draw request.
     */
    private final String room_id;

    @BindView(R.id.luckyImage)
    SVGAImageView luckyImage;

    @BindView(R.id.luckyMarquee)
    MarqueeTextView luckyMarquee;

    @BindView(R.id.normalLayout)
    ConstraintLayout normalLayout;

    @BindView(R.id.resultView)
    RoomLuckyResultView resultView;

    @BindView(R.id.creditBalance)
    TextView creditBalance;

    @BindView(R.id.todayGetCount)
    TextView todayGetCount;


    /**
     * Stays null until getUserAccount succeeds, and startBox refuses to draw until then; a
     * successful draw overwrites its credit balance with the server's figure.
     */
    private AccountBean accountBean;
    /**
     * Built during field initialisation, so this no-argument Handler posts to the looper of the
     * thread that constructs the window; timer ticks from the Timer's own thread are handed over
     * here.
     */
    private BxHandler handler = new BxHandler(BxPopupWindow.this);
    private TimerTask refreshTodayGetCountTask;
    private Timer timer;

    RoomLuckyBoxLuckyRankView luckyRankView;
    RoomLuckyRecordView recordView;
    ConstraintLayout moreView;
    RoomLuckyBottomBaseView poolView;
    RoomLuckyBottomBaseView ruleView;
    /**
     * Time in ms of the last count refresh, whether from polling or from a draw reply; it starts
     * at 0, so the first poll always goes through.
     */
    private long todayGetCountLastRefreshTs;
    /**
     * Cleared when a draw is sent and set again in onError or onComplete, so taps during a pending
     * draw do nothing.
     */
    private boolean canClickItem = true;
    /**
     * Sent as the type to the draw, rank, today-count and record requests.
     */
    private String boxType = "baoxiang";


    public BxPopupWindow(Context context, String room_id) {
        // The inflated layout becomes the content view and fills the parent in both directions.
        super(LayoutInflater.from(context).inflate(R.layout.bx_popup, null, true), ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
        this.room_id = room_id;
        // Binding has to come after super(), because the @BindView fields are looked up inside the
        // content view that super() installs.
        ButterKnife.bind(BxPopupWindow.this, getContentView());
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_style);
        // A non-null background together with setFocusable(true) lets PopupWindow close on an
        // outside touch or the back key.
        setBackgroundDrawable(new BitmapDrawable());

        // The shared result adapter is pointed at this window's item layout before any prizes are
        // shown.
        resultView.boxGiftAdapter.layoutResId = R.layout.bx_gift_item_layout;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Starts the three loads in parallel; each updates its own view when its reply arrives,
        // whatever the order.
        playSvga();
        getUserAccount();
        getLuckyRank();

        // A new task is built on each show because a cancelled TimerTask cannot be scheduled
        // again.
        refreshTodayGetCountTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        // The first tick fires at once (delay 0) and then every 5000 ms, until the window is
        // dismissed.
        timer = new Timer();
        timer.scheduleAtFixedRate(refreshTodayGetCountTask, 0, 5000);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // The count is polled only while the window shows; each show schedules a new poll.
        refreshTodayGetCountTask.cancel();
        // A cancelled Timer cannot take new tasks, which is why showAtLocation creates a new Timer
        // each time.
        timer.cancel();
        super.dismiss();
    }

    private void playSvga() {
        // The asset is decoded again on every call; if decoding fails, onError does nothing and
        // the image just stays still.
        new SVGAParser(getContentView().getContext()).decodeFromAssets("room_lucky_image_baoxiang.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity svgaVideoEntity) {
                luckyImage.setVideoItem(svgaVideoEntity);
                luckyImage.startAnimation();
            }

            @Override
            public void onError() {

            }
        });
    }

    private void getUserAccount() {
        WeakReference<BxPopupWindow> weakReference = new WeakReference<>(BxPopupWindow.this);
        // The stored access token is sent as a Bearer header.
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        BxPopupWindow bxPopupWindow = weakReference.get();
                        if (bxPopupWindow == null) return;
                        try {
                            // Retrofit fills body() for a successful HTTP status and errorBody()
                            // otherwise, so exactly one branch below handles the reply.
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                // Replaces the whole cached account, including the balance that
                                // startBox checks.
                                bxPopupWindow.accountBean = new Gson().fromJson(data, AccountBean.class);
                                bxPopupWindow.creditBalance.setText(String.valueOf(bxPopupWindow.accountBean.getCredit_balance()));
                            } else if (errorBody != null) {
                                // Reading the error body can throw IOException, which the catch
                                // below handles.
                                String error = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Each draw costs 500 credits per count: for 10 draws the balance must be at least 5000, and
     * 4999 opens the recharge prompt.
     */
    private void startBox(int count, String typeName) {
        if (EmptyUtils.isEmpty(accountBean)) {
            ToastUtils.ToastShow("数据加载失败,请重试");
            return;
        }
        if (accountBean.getCredit_balance() < count * 500) {
            //余额不足弹窗
            showRechargePrompt();
        } else {
            // Only one draw can be pending at a time; the flag is set back by the callbacks in
            // postGetLucky.
            if (canClickItem) {
                canClickItem = false;
                // The old prizes are cleared before the request so the result view never shows
                // last time's results.
                resultView.clear();
                postGetLucky(count, typeName);
            }
        }
    }

    private void postGetLucky(int count, String typeName) {
        // A TreeMap keeps the keys sorted (count, hammer_type, room_id), so the signature is
        // computed over a fixed order.
        Map<String, String> params = new TreeMap<>();
        params.put("count", String.valueOf(count));
        params.put("hammer_type", typeName);
        params.put("room_id", room_id);

        // The sign is added only after it is computed, so it is not part of its own input.
        params.put("sign", SignUtils.getSignStr(params));
        WeakReference<BxPopupWindow> weakReference = new WeakReference<>(BxPopupWindow.this);
        APIRequest.getRequestInterface().postGetLucky("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> response) {
                        BxPopupWindow windowReference = weakReference.get();
                        if (windowReference == null) return;
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JsonObject body = response.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                JsonArray prizes = data.getAsJsonArray("prizes");
                                // The reply carries the new daily total; setTodayGetCount also
                                // stamps the refresh time, so a poll within the next second is
                                // skipped.
                                windowReference.setTodayGetCount(data.get("today_get_count").getAsLong());
                                List<BoxGiftBean> prizeList = new ArrayList<>();
                                // Each prize element is mapped to a BoxGiftBean in reply order,
                                // and that list is what the result view shows.
                                for (JsonElement prize : prizes) {
                                    JsonObject item = new JsonObject();
                                    BoxGiftBean giftBean = new Gson().fromJson(prize, BoxGiftBean.class);
                                    prizeList.add(giftBean);
                                    item.addProperty("gift_id", giftBean.getId());
                                    item.addProperty("gift_count", giftBean.getCount());
                                }
                                // The balance comes from the server reply, not from subtracting
                                // the cost on the device.
                                windowReference.accountBean.setCredit_balance(data.get("credit_balance").getAsLong());
                                windowReference.creditBalance.setText(String.valueOf(accountBean.getCredit_balance()));
                                // INVISIBLE rather than GONE keeps the normal layout's space, and
                                // close1/close2 later restore it.
                                windowReference.normalLayout.setVisibility(View.INVISIBLE);

                                // Restarts the animation only when it has stopped, so a running
                                // animation is not interrupted.
                                if (!windowReference.luckyImage.isAnimating()) {
                                    windowReference.playSvga();
                                }
                                windowReference.resultView.setVisibility(View.VISIBLE);
                                windowReference.resultView.setPrizes(prizeList);
                            } else if (errorBody != null) {
                                String error = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The flag is reset on both error and completion, so one failed request
                        // does not lock the draw buttons.
                        ToastUtils.ToastShow("网络连接错误,请重试");
                        BxPopupWindow windowReference = weakReference.get();
                        if (windowReference == null) return;
                        windowReference.canClickItem = true;
                    }

                    @Override
                    public void onComplete() {
                        BxPopupWindow windowReference = weakReference.get();
                        if (windowReference == null) return;
                        windowReference.canClickItem = true;
                    }
                });
    }

    public void getLuckyRank() {
        WeakReference<BxPopupWindow> weakReference = new WeakReference<>(BxPopupWindow.this);
        // Asks the rank list for the box type; the reply's data array becomes the marquee text.
        APIRequest.getRequestInterface().getRankList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "lucky", "day", 0, 10, boxType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JSONObject> response) {
                        BxPopupWindow windowReference = weakReference.get();
                        if (windowReference == null) return;
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JSONObject body = response.body();
                            if (body != null) {
                                @SuppressWarnings("unchecked")
                                List<Map<String, Object>> o = (List<Map<String, Object>>) body.get("data");
                                SpannableStringBuilder builder = new SpannableStringBuilder();
                                int nameColor = Color.parseColor("#F85A5E");
                                int prizeColor = Color.parseColor("#FDC35D");
                                for (Map<String, Object> map : o) {
                                    JSONObject jsonObject = new JSONObject(map);
                                    LuckyRankBean bean = JSONObject.toJavaObject(jsonObject, LuckyRankBean.class);
                                    String prize = String.format(Locale.getDefault(), "%sx%d", bean.getLucky_info().getPrize().getGift().getName(), bean.getLucky_info().getGet_count());
                                    SpannableString ss = new SpannableString(String.format(Locale.getDefault(), "恭喜%s在%s获得%s        ", bean.getUser_info().getName(), bean.getLucky_info().getName(), prize));
                                    // Highlights the user name, which starts right after the
                                    // two-character prefix. For user "Ann", box "Box" and prize
                                    // "Rosex3", the text is 恭喜Ann在Box获得Rosex3 followed by spaces,
                                    // and the name span covers 2..5.
                                    ss.setSpan(new ForegroundColorSpan(nameColor), 2, 2 + bean.getUser_info().getName().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    // The prize starts after the prefix (2), the name, the
                                    // one-character connector, the box name and the two-character
                                    // connector. In the example that is 2+3+1+3+2 = 11, so the
                                    // span covers 11..17, which is the "Rosex3" part.
                                    ss.setSpan(new ForegroundColorSpan(prizeColor), 2 + bean.getUser_info().getName().length() + 1 + bean.getLucky_info().getName().length() + 2, 2 + bean.getUser_info().getName().length() + 1 + bean.getLucky_info().getName().length() + 2 + prize.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    // The trailing spaces in the format keep entries apart as the
                                    // marquee scrolls.
                                    builder.append(ss);
                                }
                                windowReference.luckyMarquee.setText(builder);
                            } else if (errorBody != null) {
                                String error = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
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
     * Called from BxHandler on every 5000 ms tick. The one-second gate drops a tick that comes
     * right after a draw reply, because setTodayGetCount has just refreshed the count.
     */
    public void getTodayGetCount() {
        long now = System.currentTimeMillis();
        // For example, a draw reply at t=10000 stamps 10000, a tick at t=10800 returns here, and
        // the tick at t=15800 sends a request.
        if (now - todayGetCountLastRefreshTs <= 1000) return;

        // The time is stamped before the request goes out, so a second tick while this one is
        // pending is also skipped.
        todayGetCountLastRefreshTs = now;

        WeakReference<BxPopupWindow> weakReference = new WeakReference<>(BxPopupWindow.this);
        APIRequest.getRequestInterface().getLuckyTodayGetCount("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), boxType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<JSONObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JSONObject> response) {
                        BxPopupWindow windowReference = weakReference.get();
                        if (windowReference == null) return;
                        try {
                            ResponseBody errorBody = response.errorBody();
                            JSONObject body = response.body();
                            if (body != null) {
                                // fastjson's getLongValue gives 0 when "total" is absent.
                                long count = body.getJSONObject("data").getLongValue("total");
                                windowReference.setTodayGetCount(count);
                            } else if (errorBody != null) {
                                String error = errorBody.string();
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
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

    private void setTodayGetCount(long count) {
        // Every count update, from polling or from a draw, restarts the one-second gate in
        // getTodayGetCount.
        todayGetCountLastRefreshTs = System.currentTimeMillis();
        String countStr = String.valueOf(count);
        // The prefix "今日已占卜: " is 7 characters long, so the number starts at index 7.
        SpannableString text = new SpannableString("今日已占卜: " + countStr + "次");
        // For count 42, countStr has length 2 and the colour span covers 7..9, the digits only.
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#FFC94B")), 7, 7 + countStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        todayGetCount.setText(text);
    }

    /**
     * ButterKnife routes these bound views here; the views in the lazily inflated panels use
     * onClick instead.
     */
    @OnClick({R.id.btn_take_10, R.id.btn_take_1, R.id.more1, R.id.more2, R.id.close1, R.id.close2, R.id.luckyRank, R.id.creditBalance})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_take_1: {
                startBox(1, boxType);
                break;
            }
            case R.id.btn_take_10: {
                startBox(10, boxType);
                break;
            }
            case R.id.close1:
            case R.id.close2: {
                // When results are showing, close returns to the normal layout, and only a second
                // close dismisses the window.
                if (resultView.getVisibility() == View.VISIBLE) {
                    resultView.setVisibility(View.INVISIBLE);
                    normalLayout.setVisibility(View.VISIBLE);
                } else {
                    dismiss();
                }
                break;
            }
            case R.id.more1:
            case R.id.more2: {
                if (moreView == null) {
                    // With attachToRoot true, inflate returns the content view itself, so the next
                    // line looks up the inserted panel by id.
                    moreView = (ConstraintLayout) (LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_more, (ConstraintLayout) getContentView(), true));
                    moreView = moreView.findViewById(R.id.moreView);
                    // A tap on the panel's own background reaches onClick as R.id.moreView and
                    // hides the menu.
                    moreView.setOnClickListener(this);
                    moreView.findViewById(R.id.rule).setOnClickListener(this);
                    moreView.findViewById(R.id.log).setOnClickListener(this);
                    moreView.findViewById(R.id.pool).setOnClickListener(this);
                }
                moreView.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.luckyRank: {
                if (luckyRankView == null) {
                    // Inflated into the content view once; later taps reuse the same
                    // luckyRankView.
                    ConstraintLayout constraintLayout = (ConstraintLayout) (LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_lucky_rank, (ConstraintLayout) getContentView(), true));
                    luckyRankView = constraintLayout.findViewById(R.id.luckyRankView);
                }
                luckyRankView.show();
                break;
            }
            case R.id.creditBalance: {
                // PayActivity can only be started, with its transition, from an Activity context;
                // with any other context the tap does nothing.
                if (view.getContext() instanceof Activity) {
                    Activity activity = (Activity) view.getContext();
                    Intent intent = new Intent(activity, PayActivity.class);
                    // Tells the payment screen it was opened from a room.
                    intent.putExtra("room_activity", true);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            }
        }
    }

    /**
     * Handles clicks on the menu and its three entries. Each entry opens its panel, inflating it
     * on first use, and then hides the menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.log: {
                if (recordView == null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) (LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_record, (ConstraintLayout) getContentView(), true));
                    recordView = constraintLayout.findViewById(R.id.recordView);
                }
                // The type is set on every open, before show(), not just at creation.
                recordView.setHammerType(boxType);
                recordView.show();
                moreView.setVisibility(View.GONE);
                break;
            }
            case R.id.moreView: {
                moreView.setVisibility(View.GONE);
                break;
            }
            case R.id.pool: {
                if (poolView == null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) (LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_pool, (ConstraintLayout) getContentView(), true));
                    poolView = constraintLayout.findViewById(R.id.poolView);
                    // The adapter is created only once, together with the panel, and gets the
                    // fixed type string "baoxiang".
                    RecyclerView poolRecyclerView = poolView.findViewById(R.id.poolRecyclerView);
                    LuckyPoolPrizeAdapter adapter = new LuckyPoolPrizeAdapter();
                    adapter.setHammerTypes("baoxiang");
                    poolRecyclerView.setAdapter(adapter);
                }
                poolView.show();
                moreView.setVisibility(View.GONE);
                break;
            }
            case R.id.rule: {
                if (ruleView == null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) (LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_rule, (ConstraintLayout) getContentView(), true));
                    ruleView = constraintLayout.findViewById(R.id.ruleView);
                    TextView ruleText = ruleView.findViewById(R.id.ruleText);
                    // The rule text is filled by BoxPopupWindow's shared static helper when the
                    // panel is first built.
                    BoxPopupWindow.setRuleText(ruleText);
                }
                ruleView.show();
                moreView.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Static, and holding only a weak reference, so queued messages do not keep the window
     * reachable; each message with any content triggers one getTodayGetCount call.
     */
    private static class BxHandler extends Handler {

        private final WeakReference<BxPopupWindow> weakReference;

        BxHandler(BxPopupWindow bxPopupWindow) {
            weakReference = new WeakReference<>(bxPopupWindow);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BxPopupWindow bxPopupWindow = weakReference.get();
            // After the window has been collected, remaining ticks are ignored.
            if (bxPopupWindow == null) return;
            bxPopupWindow.getTodayGetCount();
        }
    }

    private void showRechargePrompt() {
        Context context = getContentView().getContext();
        AlertDialog dialog = new AlertDialog.Builder(context).create();
        // Reuses the show_exit_login layout and replaces its button and message texts with
        // recharge wording.
        View inflate = View.inflate(context, R.layout.show_exit_login, null);
        dialog.setView(inflate, 0, 0, 0, 0);
        int width = BaseUtils.getDisplayWidth();
        int height = BaseUtils.getDisplayHeight();
        ConstraintLayout conss = inflate.findViewById(R.id.conss);
        // The panel is sized from the display: 80% of width and 50% of height, so a 1080x1920
        // screen gives 864x960.
        conss.setLayoutParams(new ViewGroup.LayoutParams((int) (width * 0.8), (int) (height * 0.5)));

        TextView pwdEnter = inflate.findViewById(R.id.pwdEnter);
        pwdEnter.setText("去充值");
        TextView pwdCancel = inflate.findViewById(R.id.pwdCancel);
        TextView pwdEt = inflate.findViewById(R.id.pwdEt);
        pwdEt.setText("当前金币余额不足，请先充值");

        // Confirm opens the payment screen when possible and always closes the dialog; cancel only
        // closes it.
        pwdEnter.setOnClickListener(v -> {
            if (v.getContext() instanceof Activity) {
                Activity activity = (Activity) v.getContext();
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("room_activity", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }

            dialog.dismiss();
        });
        pwdCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
