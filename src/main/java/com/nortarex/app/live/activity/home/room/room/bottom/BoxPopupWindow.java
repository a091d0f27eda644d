/*
 * Shows a full-screen popup for a room's lucky-box draw, with two box tiers whose per-draw cost
 * (20 or 200) drives the price labels, the local balance check and the animation asset. The custom
 * showAtLocation stores the super-box switch, applies the tier (which refreshes labels, animation
 * and the lucky-rank marquee) and fetches the account balance before showing. A draw goes through
 * startBox, which checks the cached balance and a one-at-a-time flag before posting a signed
 * request; the response updates the balance and swaps the normal layout for the result view. Rule,
 * pool, record and rank overlays are inflated into the content view on first use and then reused.
 * All network callbacks hold the popup only through a weak reference.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.nortarex.app.live.activity.home.user.pay.PayActivity;
import com.nortarex.app.live.adapter.LuckyPoolPrizeAdapter;
import com.nortarex.app.live.bean.AccountBean;
import com.nortarex.app.live.bean.BoxGiftBean;
import com.nortarex.app.live.bean.LuckyRankBean;
import com.nortarex.app.live.bean.SpuerBoxSwitchBean;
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
import java.util.TreeMap;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

/**
 * Full-screen popup that also acts as the click listener for the overlay menu views it inflates
 * itself, which ButterKnife does not bind.
 */
public class BoxPopupWindow extends PopupWindow implements View.OnClickListener {

    @BindView(R.id.littleBox)
    TextView littleBox;
    @BindView(R.id.superBox)
    TextView superBox;
    @BindView(R.id.take_1_value)
    TextView take1Value;
    @BindView(R.id.take_10_value)
    TextView take10Value;
    @BindView(R.id.take_100_value)
    TextView take100Value;
    @BindView(R.id.creditBalance)
    TextView creditBalance;
    @BindView(R.id.luckyImage)
    SVGAImageView luckyImage;
    @BindView(R.id.luckyMarquee)
    MarqueeTextView luckyMarquee;
    @BindView(R.id.normalLayout)
    ConstraintLayout normalLayout;
    @BindView(R.id.resultView)
    RoomLuckyResultView resultView;
    @BindView(R.id.titleImage)
    ImageView titleImage;
    /**
     * Cached account from getUserAccount; stays null until that request succeeds, and startBox
     * refuses to draw while it is empty.
     */
    private AccountBean accountBean;
    /**
     * Current tier, either "box" or "super_box"; any value other than "box" is treated as the
     * super tier by setBoxType, playSvga and startBox.
     */
    private String boxType = "box";
    /**
     * Cleared when a draw request starts and set again in onError or onComplete, so repeated taps
     * cannot send a second draw while one is pending.
     */
    private boolean canClickItem = true;
    /**
     * Overlays below start null and are created on first use by the click handlers, then reused on
     * later clicks.
     */
    RoomLuckyBottomBaseView ruleView;
    RoomLuckyBottomBaseView poolView;
    ConstraintLayout moreView;
    RoomLuckyRecordView recordView;
    RoomLuckyBoxLuckyRankView luckyRankView;
    /**
     * Room the popup belongs to; sent with every draw request.
     */
    private final String room_id;
    private SpuerBoxSwitchBean super_box_switch;

    /**
     * Binds the views right after inflation, so setBoxType and the other view calls depend on the
     * constructor having finished.
     */
    public BoxPopupWindow(Context context, String room_id) {
        super(LayoutInflater.from(context).inflate(R.layout.box_layout, null, true), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.room_id = room_id;
        ButterKnife.bind(this, getContentView());
        setFocusable(true);
        setAnimationStyle(R.style.popwin_anim_style);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * Order matters: the switch is stored before anything can read it, setBoxType refreshes the
     * visible tier, and the balance request starts before the window appears, so the balance text
     * may update after it is shown.
     */
    public void showAtLocation(View parent, int gravity, int x, int y, String boxType, SpuerBoxSwitchBean super_box_switch) {
        setSuper_box_switch(super_box_switch);
        setBoxType(boxType);
        getUserAccount();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * Decodes a bundled SVGA asset that matches the current tier and starts it once decoding
     * finishes; a decoding error is ignored, leaving the previous or empty animation in place.
     */
    private void playSvga() {
        new SVGAParser(getContentView().getContext()).decodeFromAssets(boxType.equals("box") ? "room_lucky_image_mini.svga" : "room_lucky_image_super.svga", new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                luckyImage.setVideoItem(videoItem);
                luckyImage.startAnimation();
            }

            @Override
            public void onError() {
            }

        });
    }

    /**
     * Loads the account and shows its credit balance. A body with data fills accountBean;
     * otherwise the error body or a generic network message is shown as a toast. A failure in
     * onError leaves accountBean unchanged.
     */
    private void getUserAccount() {
        WeakReference weakReference = new WeakReference(this);
        APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        // If the popup has already been collected, the response is dropped.
                        BoxPopupWindow window = (BoxPopupWindow) weakReference.get();
                        if (window == null) return;
                        try {
                            ResponseBody errorBody = jsonObjectResponse.errorBody();
                            JsonObject body = jsonObjectResponse.body();
                            if (body != null) {
                                JsonObject data = body.getAsJsonObject("data");
                                window.accountBean = new Gson().fromJson(data, AccountBean.class);
                                window.creditBalance.setText(String.valueOf(window.accountBean.getCredit_balance()));
                            } else if (errorBody != null) {
                                // Reading the error body can throw IOException, which the catch
                                // below only logs.
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
     * Applies a tier: swaps the title image and the selected state of the two tabs, then writes
     * the cost of 1, 10 and 100 draws. For "box" the labels read x 20, x 200 and x 2000; for any
     * other tier they read x 200, x 2000 and x 20000. It also restarts the animation and reloads
     * the rank marquee for the new tier.
     */
    public void setBoxType(String boxType) {
        this.boxType = boxType;
        int value;
        if (boxType.equals("box")) {
            titleImage.setImageResource(R.mipmap.room_lucky_title_box);
            littleBox.setSelected(true);
            superBox.setSelected(false);
            value = 20;
        } else {
            titleImage.setImageResource(R.mipmap.room_lucky_title_superbox);
            littleBox.setSelected(false);
            superBox.setSelected(true);
            value = 200;
        }
        take1Value.setText("x " + value);
        take10Value.setText("x " + (value * 10));
        take100Value.setText("x " + (value * 100));
        playSvga();
        getLuckyRank();
    }


    public void setSuper_box_switch(SpuerBoxSwitchBean super_box_switch) {
        this.super_box_switch = super_box_switch;
    }

    /**
     * Handles the ButterKnife-bound buttons; views in the lazily inflated "more" menu go through
     * onClick instead.
     */
    @OnClick({R.id.btn_take_1, R.id.btn_take_10, R.id.btn_take_100, R.id.close1, R.id.close2, R.id.creditBalance, R.id.littleBox, R.id.superBox, R.id.more1, R.id.more2, R.id.luckyRank})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.luckyRank:
                if (luckyRankView == null) {
                    // inflate with attachToRoot set to true returns the root, i.e. the content
                    // view, so the findViewById call searches the whole popup for the newly added
                    // rank view.
                    ConstraintLayout luckyView = (ConstraintLayout) LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_lucky_rank, (ConstraintLayout) getContentView(), true);
                    luckyRankView = luckyView.findViewById(R.id.luckyRankView);
                }
                luckyRankView.show();
                break;
            case R.id.littleBox:
                setBoxType("box");
                break;
            case R.id.more1:
            case R.id.more2:
                if (moreView == null) {
                    // Listeners are registered by hand because this layout is added after
                    // ButterKnife has bound the window.
                    ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_more, (ConstraintLayout) getContentView(), true);
                    moreView = constraintLayout.findViewById(R.id.moreView);
                    moreView.setOnClickListener(this);
                    moreView.findViewById(R.id.rule).setOnClickListener(this);
                    moreView.findViewById(R.id.log).setOnClickListener(this);
                    moreView.findViewById(R.id.pool).setOnClickListener(this);
                }
                moreView.setVisibility(View.VISIBLE);
                break;
            case R.id.superBox:
                // The super tier can be chosen only when the switch reports it as open; otherwise
                // a toast is shown and the tier stays unchanged.
                if (!super_box_switch.is_open()) {
                    ToastUtils.ToastShow("还未到达开放时间,谢谢关注!");
                    return;
                }
                setBoxType("super_box");
                break;
            case R.id.creditBalance:
                // Starting the pay screen needs an Activity context; with any other context the
                // tap does nothing.
                if (view.getContext() instanceof Activity) {
                    Activity activity = (Activity) view.getContext();
                    Intent intent = new Intent(activity, PayActivity.class);
                    intent.putExtra("room_activity", true);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
                break;
            case R.id.close1:
            case R.id.close2:
                // The first close returns from the result view to the normal layout; only a close
                // from the normal layout dismisses the window.
                if (resultView.getVisibility() == View.VISIBLE) {
                    resultView.setVisibility(View.INVISIBLE);
                    normalLayout.setVisibility(View.VISIBLE);
                } else {
                    dismiss();
                }
                break;
            case R.id.btn_take_1:
                startBox(1, boxType);
                break;
            case R.id.btn_take_10:
                startBox(10, boxType);
                break;
            case R.id.btn_take_100:
                startBox(100, boxType);
                break;
        }
    }

    /**
     * Checks the draw locally before any request. The cost is count times 20 for "box" or count
     * times 200 otherwise; e.g. 10 draws of the box tier cost 200, so a cached balance of 150
     * opens the recharge prompt instead. The server balance is refreshed after each successful
     * draw.
     */
    private void startBox(int count, String hammer_type) {
        if (EmptyUtils.isEmpty(accountBean)) {
            ToastUtils.ToastShow("数据加载失败,请重试");
            return;
        }
        int gold = hammer_type.equals("box") ? count * 20 : count * 200;
        if (gold > accountBean.getCredit_balance()) {
            showRechargePrompt();
            return;
        }
        // When a draw is already pending, the tap is ignored without any message.
        if (canClickItem) {
            canClickItem = false;
            resultView.clear();
            postGetLucky(count, hammer_type);
        }
    }

    /**
     * Sends a draw of count boxes of the given type for this room. The TreeMap iterates its keys
     * in sorted order, and the signature is computed before "sign" is added, so the signed fields
     * are count, hammer_type and room_id.
     */
    private void postGetLucky(int count, String hammer_type) {
        Map<String, String> params = new TreeMap<>();
        params.put("count", String.valueOf(count));
        params.put("hammer_type", hammer_type);
        params.put("room_id", room_id);
        params.put("sign", SignUtils.getSignStr(params));
        WeakReference<BoxPopupWindow> weakReference = new WeakReference<>(this);
        APIRequest.getRequestInterface().postGetLucky("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<JsonObject>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JsonObject> jsonObjectResponse) {
                        BoxPopupWindow window = weakReference.get();
                        if (null == window) return;
                        try {
                            ResponseBody body1 = jsonObjectResponse.errorBody();
                            JsonObject jsonObject = jsonObjectResponse.body();
                            if (jsonObject != null) {
                                JsonObject data = jsonObject.getAsJsonObject("data");
                                JsonArray data_prizes = data.getAsJsonArray("prizes");
                                List<BoxGiftBean> prizes = new ArrayList<>();
                                for (JsonElement data_prize : data_prizes) {
                                    JsonObject prize = new JsonObject();
                                    BoxGiftBean bean = new Gson().fromJson(data_prize, BoxGiftBean.class);
                                    prizes.add(bean);
                                    prize.addProperty("gift_id", bean.getId());
                                    prize.addProperty("gift_count", bean.getCount());
                                }
                                // The balance returned by the server replaces the local one, so
                                // the label shows what the server charged rather than the local
                                // estimate.
                                window.accountBean.setCredit_balance(data.get("credit_balance").getAsLong());
                                window.creditBalance.setText(String.valueOf(accountBean.getCredit_balance()));
                                window.normalLayout.setVisibility(View.INVISIBLE);
                                // Restarts the tier animation only when it has stopped, so a
                                // running loop is not interrupted.
                                if (!window.luckyImage.isAnimating()) playSvga();
                                window.resultView.setVisibility(View.VISIBLE);
                                window.resultView.setPrizes(prizes);
                            } else if (body1 != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(body1.string()));
                            } else {
                                ToastUtils.ToastShow("网络连接错误,请重试");
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the network toast and re-enables drawing; without
                        // the reset, further draws would stay blocked.
                        ToastUtils.ToastShow("网络连接错误,请重试");
                        BoxPopupWindow window = weakReference.get();
                        if (null == window) return;
                        window.canClickItem = true;
                    }

                    @Override
                    public void onComplete() {
                        // A normal finish re-enables drawing after onNext has handled the result.
                        BoxPopupWindow window = weakReference.get();
                        if (null == window) return;
                        window.canClickItem = true;
                    }
                });
    }

    /**
     * Loads a ranking for the current tier and builds the scrolling marquee from it, one message
     * per entry, with the user name and the prize text coloured separately.
     */
    public void getLuckyRank() {
        WeakReference weakReference = new WeakReference(this);
        APIRequest.getRequestInterface().getRankList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"), "lucky", "day", 0, 10, boxType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorObserver<Response<com.alibaba.fastjson.JSONObject>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<JSONObject> result) {
                        BoxPopupWindow window = (BoxPopupWindow) weakReference.get();
                        if (window == null) return;
                        try {
                            ResponseBody errorBody = result.errorBody();
                            JSONObject body = result.body();
                            if (body != null) {
                                // Entries come back as maps; each one is wrapped in a JSONObject
                                // and converted to a bean. An empty list leaves the marquee with
                                // empty text.
                                List data = (List) body.get("data");
                                SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                                int nameColor = Color.parseColor("#F85A5E");
                                int giftNameColor = Color.parseColor("#FDC35D");
                                for (Object datum : data) {
                                    JSONObject o = new JSONObject((Map) datum);
                                    LuckyRankBean luckyRankBean = JSONObject.toJavaObject(o, LuckyRankBean.class);
                                    // Prize text is the gift name followed directly by x and the
                                    // count, e.g. "Rose" and 3 give "Rosex3".
                                    String prizeStr = String.format(Locale.getDefault(), "%sx%d", luckyRankBean.getLucky_info().getPrize().getGift().getName(), luckyRankBean.getLucky_info().getGet_count());
                                    // The trailing spaces keep consecutive entries apart once they
                                    // are joined in the marquee.
                                    String str = String.format(Locale.getDefault(), "恭喜%s在%s获得%s        ", luckyRankBean.getUser_info().getName(), luckyRankBean.getLucky_info().getName(), prizeStr);
                                    SpannableString msg = new SpannableString(str);

                                    // offsets follow the message layout: 2-char prefix, user name, 1-char separator, pool name, 2-char separator, prize
                                    int fromIndex1 = 2;
                                    int toIndex1 = fromIndex1 + luckyRankBean.getUser_info().getName().length();
                                    msg.setSpan(new ForegroundColorSpan(nameColor), fromIndex1, toIndex1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                                    // With a 3-character user name, toIndex1 is 2 + 3 = 5; a
                                    // 4-character pool name then gives fromIndex2 = 5 + 1 + 4 + 2
                                    // = 12, and the 6-character "Rosex3" gives toIndex2 = 18.
                                    int fromIndex2 = toIndex1 + 1 + luckyRankBean.getLucky_info().getName().length() + 2;
                                    int toIndex2 = fromIndex2 + prizeStr.length();
                                    msg.setSpan(new ForegroundColorSpan(giftNameColor), fromIndex2, toIndex2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                                    stringBuilder.append(msg);
                                }
                                window.luckyMarquee.setText(stringBuilder);
                            } else if (errorBody != null) {
                                ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(errorBody.string()));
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
     * Handles the views in the "more" menu: tapping its backdrop closes it, and each entry opens
     * its overlay, creating it on first use, then hides the menu.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.moreView:
                moreView.setVisibility(View.GONE);
                break;
            case R.id.rule:
                if (ruleView == null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_rule, (ConstraintLayout) getContentView(), true);
                    ruleView = constraintLayout.findViewById(R.id.ruleView);
                    setRuleText((TextView) ruleView.findViewById(R.id.ruleText));
                }
                ruleView.show();
                moreView.setVisibility(View.GONE);
                break;
            case R.id.pool:
                if (poolView == null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_pool, (ConstraintLayout) getContentView(), true);
                    poolView = constraintLayout.findViewById(R.id.poolView);
                    RecyclerView poolRecyclerView = poolView.findViewById(R.id.poolRecyclerView);
                    LuckyPoolPrizeAdapter poolPrizeAdapter = new LuckyPoolPrizeAdapter();
                    // The pool adapter receives both tier names, so the pool list does not depend
                    // on the tier currently selected.
                    poolPrizeAdapter.setHammerTypes("box", "super_box");
                    poolRecyclerView.setAdapter(poolPrizeAdapter);
                }
                poolView.show();
                moreView.setVisibility(View.GONE);
                break;
            case R.id.log:
                if (recordView == null) {
                    ConstraintLayout constraintLayout = (ConstraintLayout) LayoutInflater.from(getContentView().getContext()).inflate(R.layout.room_lucky_box_record, (ConstraintLayout) getContentView(), true);
                    recordView = constraintLayout.findViewById(R.id.recordView);
                }
                // The record view is told the current tier each time it opens, so it follows tier
                // changes made after it was created.
                recordView.setHammerType(boxType);
                recordView.show();
                moreView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Builds the low-balance dialog from a shared confirm layout sized to 80% of the display width
     * and 50% of its height, and replaces its button and message text. Confirming opens the pay
     * screen when the context is an Activity and closes the dialog in either case; cancelling only
     * closes it.
     */
    private void showRechargePrompt() {
        Context context = getContentView().getContext();
        AlertDialog aDialog = new AlertDialog.Builder(context).create();
        View inflate = View.inflate(context, R.layout.show_exit_login, null);
        aDialog.setView(inflate, 0, 0, 0, 0);
        ConstraintLayout conss = inflate.findViewById(R.id.conss);
        conss.setLayoutParams(new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * 0.8), (int) (BaseUtils.getDisplayHeight() * 0.5)));
        TextView withdraw = inflate.findViewById(R.id.pwdEnter);
        withdraw.setText("去充值");
        TextView cancel = inflate.findViewById(R.id.pwdCancel);
        TextView pwdEt = inflate.findViewById(R.id.pwdEt);
        pwdEt.setText("当前金币余额不足，请先充值");
        withdraw.setOnClickListener(v -> {
            if (v.getContext() instanceof Activity) {
                Activity activity = (Activity) v.getContext();
                Intent intent = new Intent(activity, PayActivity.class);
                intent.putExtra("room_activity", true);
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
            aDialog.dismiss();
        });
        cancel.setOnClickListener(v -> aDialog.dismiss());
        aDialog.show();
    }

    /**
     * Static, so other screens can fill a rules TextView with the same HTML text; the font tags
     * set the heading and body colours, and the result is set as a spannable buffer.
     */
    public static void setRuleText(TextView textView) {
        textView.setText(Html.fromHtml("<font color='#FF6A84' size='4'>玩法介绍</font>" +
                        "<font color='#D3FCFF' size='4'><br/>" +
                        "1、”许愿池“获得每次需消耗20金币，”星愿池“获得每次需消耗200金币，”占星池“获得每次需消耗500金币；<br/>" +
                        "2、用户参与活动将会获得限定礼物、幸运礼物等随机礼物；<br/><br/>" +
                        "</font>" +
                        "<font color='#FF6A84' size='4'>玩法申明</font>" +
                        "<font color='#D3FCFF' size='4'><br/>" +
                        "1、本活动是提升用户互动体验的功能，仅供娱乐交流使用。用户获得的奖励不得反向兑换成现金或有价值商品；<br/>" +
                        "2、平台禁止将通过本活动获得的奖励进行线上、线下交易，平台严厉打击以盈利目的的交易行为，通过非正当渠道获得礼物的用户需自行承担不利后果；<br/>" +
                        "3、任何影响互动公平性的用户及利用平台进行违法违规活动的用户，官方有权取消其参与本活动的资格，并回收违规账号非法获得的奖励。情节严重者，平台有权追究相关法律责任；<br/>" +
                        "4、消费中请注意保管好账号、密码、短信验证码等登录操作凭证，谨防上当受骗<br/>" +
                        "5、本活动仅限18岁以上用户参与；<br/>" +
                        "6、本活动与苹果公司无关" +
                        "</font>"), TextView.BufferType.SPANNABLE);
    }

}
