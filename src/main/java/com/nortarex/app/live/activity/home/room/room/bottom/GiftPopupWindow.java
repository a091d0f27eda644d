/*
 * Shows a bottom gift panel for a live room, where the user picks recipients from the current mic
 * list and sends either a paid gift or items from a backpack. The Builder inflates the layout,
 * wires the click handlers and keeps the panel state: the three lists, the tab flag, the last
 * selected indices and the send count. The outer class only wraps the Builder's view in a
 * PopupWindow. Showing the popup calls getData, which fetches the gift list, the backpack and the
 * balance. Each send takes two requests: sendAccountFirst obtains a transaction id, then sendGift,
 * sendPiese or sendAllBackpackGift posts a signed map carrying that id.
 */
package com.nortarex.app.live.activity.home.room.room.bottom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortarex.app.live.R;
import com.nortarex.app.live.adapter.MicAdapter;
import com.nortarex.app.live.bean.BackPackBean;
import com.nortarex.app.live.bean.BackSmashEggBean;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.bean.RoomUser;
import com.nortarex.app.live.bean.UUIDUtils;
import com.nortarex.app.live.retrofit.APIRequest;
import com.nortarex.app.live.retrofit.ErrorObserver;
import com.nortarex.app.live.utils.BaseUtils;
import com.nortarex.app.live.utils.HttPErrorUtils;
import com.nortarex.app.live.utils.PreferencesUtils;
import com.nortarex.app.live.utils.SignUtils;
import com.nortarex.app.live.utils.ToastUtils;
import com.nortarex.app.live.view.room_gift.RoomGiftLayoutView;
import com.nortarex.app.live.view.room_package_gift.RoomPackageGiftLayoutView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Created only through Builder.build(), because the constructor is private; it holds the Builder
 * so that show and dismiss calls can reach the Builder's data loaders and listener.
 */
public class GiftPopupWindow {

    private Builder mBuilder;
    private PopupWindow mPopupWindow;

    /**
     * Wraps the view that the Builder already inflated, so every lookup and listener set up in the
     * Builder constructor is live before the window exists.
     */
    private GiftPopupWindow(final Builder builder) {
        mBuilder = builder;
        View view = builder.mPopupLayout;
        // The window spans the full width and takes the height of its content; the final true
        // makes it focusable at creation, and setFocusable below repeats that.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setAnimationStyle(R.style.popwin_anim_style);
        // A non-null background drawable is set because older Android releases only dismiss a
        // PopupWindow on outside touches when it has a background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Each dismissal, whether through dismiss() or an outside touch, reports cancel. The
        // listener is read when the dismissal happens, so a listener set on the Builder after
        // build() is still used.
        mPopupWindow.setOnDismissListener(() -> {
            if (mBuilder.giftListener != null)
                mBuilder.giftListener.cancel();
        });
        mPopupWindow.update();

    }

    public void dismiss() {
        // Guarded so that calling dismiss on a popup that is already hidden does nothing.
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
    public void showAtLocation(View parent, int gravity, int x, int y,boolean clear) {
        // The loads start before the window is shown but finish asynchronously, so the lists and
        // balance fill in after it appears. clear only forces a gift-list reload while the
        // backpack tab is active (see getData).
        mBuilder.getData(clear);
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }
    public void send_mic_info(List<RoomUser> list) {
        // Passes the mic users straight to the Builder, which refills its shared list in place.
        mBuilder.send_mic_info(list);
    }

    /**
     * Builds the panel view in its constructor and keeps the selection and list state for as long
     * as the popup lives. Because the same Builder is reused on every show, selections and the
     * active tab carry over between showings.
     */
    public static class Builder {
        /**
         * Set from the account response in getMyAccount. The balance checks in sendGift parse the
         * giftBalance text instead of reading this field.
         */
        private int credit_balance = 0;
        /**
         * Total backpack items for one send: the chosen count times the number of recipients. It
         * is set only in the backpack branch of sendGift(List) and read by the follow-up requests
         * to decrement the local backpack count.
         */
        private int sendGiftNum = 0;
        private Context context;

        private TextView giftBalancePay;
        private TextView giftBalance;
        private TextView giftTotalValue;
        private TextView giftCount,giftSend;
        private TextView allSend;
        private TextView sendAllGiftBtn;
        private LinearLayout sendAllGiftLayout;

        private LinearLayout giftTv,backpackTv;

        private View mPopupLayout;
        private GiftCountChoseView  giftNumChose;
        private RoomGiftLayoutView giftLayout;
        private RoomPackageGiftLayoutView  roomPackageGiftLayoutView;
        private RecyclerView micRecycleView;
        private GiftListener giftListener;

        /**
         * True while the backpack tab is active. It starts false, so the panel opens on the
         * paid-gift tab and sends are checked against the balance.
         */
        private boolean backpackGift;

        /**
         * When true, each backpack reload puts a BackSmashEggBean at index 0, so real backpack
         * items start at index 1.
         */
        private boolean lucky_egg;
        private int room_id;

        private MicAdapter micAdapter;
        private LinearLayout loadingLayout;

        /**
         * Filled by getGiftList and shown by giftLayout; the chosen flags on its elements are the
         * gift selection.
         */
        private List<GiftBean>  giftBeans;
        /**
         * Filled by getKnapsackList. sendAllBackpackGift clears it after a successful send, and
         * sendGift and sendPiese lower the count of an entry after a single send.
         */
        private List<BackPackBean>  backPackBeans;
        /**
         * Refilled by send_mic_info. The same list object is handed to MicAdapter, so selection
         * flags toggled here are what the adapter draws.
         */
        private List<RoomUser> micUserBeans;

        /**
         * Index into backPackBeans of the currently chosen item, or -1 for none. It is reset on
         * each backpack reload because the indices change.
         */
        private int lastChoseBackPackGift = -1;
        /**
         * Index into giftBeans of the chosen gift, or -1, so that choosing another gift can clear
         * the previous one without scanning the list.
         */
        private int lastChoseGift = -1;

        public Builder(Context context,boolean lucky_egg,int room_id) {
            this.context = context;
            this.lucky_egg = lucky_egg;
            this.room_id = room_id;
            // Every id looked up below must exist in room_gift_layout; a missing one leaves its
            // field null and the listener setup that follows would throw.
            mPopupLayout = LayoutInflater.from(context).inflate(R.layout.room_gift_layout,null,true);

            giftNumChose = mPopupLayout.findViewById(R.id.giftNumChose);
            sendAllGiftLayout = mPopupLayout.findViewById(R.id.send_all_gift_layout);
            sendAllGiftBtn = mPopupLayout.findViewById(R.id.send_all_gift_btn);
            giftTotalValue = mPopupLayout.findViewById(R.id.gift_total_value);
            giftSend = mPopupLayout.findViewById(R.id.giftSend);
            giftCount = mPopupLayout.findViewById(R.id.giftCount);
            giftBalancePay = mPopupLayout.findViewById(R.id.giftBalancePay);
            giftBalance = mPopupLayout.findViewById(R.id.giftBalance);
            roomPackageGiftLayoutView = mPopupLayout.findViewById(R.id.packageGiftLayout);
            giftLayout = mPopupLayout.findViewById(R.id.giftLayout);
            micRecycleView = mPopupLayout.findViewById(R.id.micRecycleView);
            allSend = mPopupLayout.findViewById(R.id.allSend);
            giftTv = mPopupLayout.findViewById(R.id.giftTv);
            backpackTv = mPopupLayout.findViewById(R.id.backpackTv);
            loadingLayout = mPopupLayout.findViewById(R.id.loading_layout);

            // onItemClickListener is a field initializer, and those run before the constructor
            // body, so it is already non-null when it is registered here.
            giftNumChose.setOnItemClickListener(onItemClickListener);


            initRecycler();

            initEvent();
        }

        private void initRecycler() {
            giftBeans = new ArrayList<>();
            backPackBeans = new ArrayList<>();
            micUserBeans = new ArrayList<>();
            micAdapter = new MicAdapter(micUserBeans, context);

            // A grid with one span in horizontal orientation gives a single row of mic users that
            // scrolls sideways.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false);
            micRecycleView.setLayoutManager(gridLayoutManager);
            micRecycleView.setAdapter(micAdapter);
            // Tapping a mic user toggles only that user. The position check guards against a click
            // arriving after the list has shrunk.
            micAdapter.setOnItemClickListener((position,roomUser) -> {
                giftNumChose.setVisibility(View.GONE);
                if (position < micUserBeans.size()) {
                    micUserBeans.get(position).setChose(!micUserBeans.get(position).isChose());
                    micAdapter.notifyDataSetChanged();
                }

                int k = 0;
                for (RoomUser bean : micUserBeans) {
                    if (bean.isChose()) {
                        k+=1;
                    }
                }

                // Keeps the select-all button in step with manual taps: with 3 users, choosing the
                // third after the other two gives k=3 and lights the button, and unchoosing any
                // one turns it off.
                if (k>=micUserBeans.size()) {
                    setAllSendButtonSelected(true);
                }else {
                    setAllSendButtonSelected(false);
                }
            });
        }

        private void initEvent() {
            // Sends from whichever tab is active; sendGift picks the branch from backpackGift.
            giftSend.setOnClickListener(v -> sendGift());
            // Toggles the count chooser. Most other taps in the panel hide it, so it never stays
            // open over a selection change.
            giftCount.setOnClickListener(v -> {
                if (giftNumChose.getVisibility() == View.VISIBLE)
                    giftNumChose.setVisibility(View.GONE);
                else
                    giftNumChose.setVisibility(View.VISIBLE);
            });
            giftBalancePay.setOnClickListener(v -> {
                giftNumChose.setVisibility(View.GONE);
                if (giftListener != null)
                    giftListener.pay();
            });
            // Switches to the paid-gift tab. The send-all controls are made invisible because
            // sending everything only applies to backpack items.
            giftTv.setOnClickListener(v -> {
                giftNumChose.setVisibility(View.GONE);
                giftNumChose.showAllNum(false);

                roomPackageGiftLayoutView.setVisibility(View.GONE);
                giftLayout.setVisibility(View.VISIBLE);

                backpackGift = false;
                giftTv.setBackgroundResource(R.mipmap.gift_pop_title_bg_selected);
                backpackTv.setBackgroundResource(R.mipmap.gift_pop_title_bg);

                // Gifts load only once here; a later reload happens through getData and only while
                // on the backpack tab.
                if (giftBeans.size() == 0)
                    getGiftList();
                sendAllGiftLayout.setVisibility(View.INVISIBLE);
            });
            // Unlike the gift tab, the backpack tab reloads its list on every switch, because
            // counts change after each send.
            backpackTv.setOnClickListener(v -> {
                giftNumChose.setVisibility(View.GONE);
                giftNumChose.showAllNum(false);

                roomPackageGiftLayoutView.setVisibility(View.VISIBLE);
                backpackGift = true;
                giftTv.setBackgroundResource(R.mipmap.gift_pop_title_bg);
                backpackTv.setBackgroundResource(R.mipmap.gift_pop_title_bg_selected);
                sendAllGiftLayout.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.INVISIBLE);
                getKnapsackList();
            });
            // Keeps a single gift chosen: the previous index is cleared unless it is the one
            // tapped again, then the new one is marked and remembered.
            giftLayout.setListener((position,giftBean) -> {
                giftNumChose.setVisibility(View.GONE);
                if (lastChoseGift != -1 && lastChoseGift != position)
                    giftBeans.get(lastChoseGift).setChose(false);
                giftBeans.get(position).setChose(true);
                lastChoseGift = position;
                giftLayout.updateUi();
            });

            // Sending everything needs a non-empty backpack with a positive total count and
            // exactly one chosen recipient, then a confirmation. For example, two entries with
            // counts 0 and 0 give a total of 0, and a toast is shown.
            sendAllGiftBtn.setOnClickListener(view -> {
                if (backPackBeans == null || backPackBeans.size() == 0) {
                    ToastUtils.ToastShow("暂无礼物可以送出");
                    return;
                }
                // Sums item counts, not values, so this only tests whether anything is left to
                // send.
                long total_value = 0;
                for (BackPackBean backPackBean:backPackBeans) {
                    total_value += backPackBean.getNumber();
                }
                if (total_value == 0) {
                    ToastUtils.ToastShow("暂无礼物可以送出");
                    return;
                }

                // 检查选中的用户
                int userId = 0;
                int micPosition = -1;
                // The first chosen user is stored. A second chosen user is caught by userId
                // already being above 0, which rejects the send.
                for (RoomUser roomUser : micUserBeans) {
                    if (roomUser.isChose()) {
                        if (userId > 0) {
                            // 选择了多个用户
                            ToastUtils.ToastShow("请选择1位用户送出全部礼物");
                            return;
                        } else {
                            userId = roomUser.getId();
                            micPosition = roomUser.getPosition();
                        }
                    }
                }
                // Still 0 after the loop means no user is chosen.
                if (userId == 0) {
                    // 没有选择用户
                    ToastUtils.ToastShow("请选择1位用户送出全部礼物");
                    return;
                }

                showConfirmSendAllGiftDialog(userId, micPosition);
            });

            // The egg entry only reports click_egg and is never marked as chosen, so it can't
            // become the item to send. Other entries follow the same single-selection pattern as
            // the gift grid.
            roomPackageGiftLayoutView.setListener((position,giftBean) -> {
                giftNumChose.setVisibility(View.GONE);
                if (giftBean instanceof BackSmashEggBean) {
                    if (giftListener != null) {
                        giftListener.click_egg();
                    }
                }else {
                    // Gives the count chooser the owned count of the tapped item.
                    giftNumChose.setAllNum(giftBean.getNumber());
                    // The size check stops a remembered index from going past the end of the
                    // current list.
                    if (lastChoseBackPackGift != -1 && lastChoseBackPackGift != position && lastChoseBackPackGift < backPackBeans.size())
                        backPackBeans.get(lastChoseBackPackGift).getGiftBean().setChose(false);
                    backPackBeans.get(position).getGiftBean().setChose(true);
                    lastChoseBackPackGift = position;
                    roomPackageGiftLayoutView.updateUi();
                }
            });
            // Select-all toggle. If every user is chosen, selection falls back to only the first
            // user. Otherwise every user is chosen.
            allSend.setOnClickListener(view -> {
                giftNumChose.setVisibility(View.GONE);
                if (micUserBeans.size() == 0)
                    return;
                int k = 0;
                for (RoomUser bean : micUserBeans) {
                    if (bean.isChose()) {
                        k+=1;
                    }
                }

                // With 3 users all chosen, this leaves only user 0 chosen and the button off. With
                // 2 of 3 chosen, the else branch chooses all 3 and lights the button.
                if (k == micUserBeans.size()) {
                    for (RoomUser bean : micUserBeans) {
                        bean.setChose(false);
                    }
                    if (micUserBeans.size() != 0)
                        micUserBeans.get(0).setChose(true);

                    setAllSendButtonSelected(false);
                }else {
                    for (RoomUser bean : micUserBeans) {
                        bean.setChose(true);
                    }

                    setAllSendButtonSelected(true);
                }
                // With a single user, falling back to the first user still means everyone is
                // chosen, so the button stays lit.
                if (micUserBeans.size() == 1) {
                    setAllSendButtonSelected(true);
                }

                micAdapter.notifyDataSetChanged();
            });
        }

        // 显示“赠送全部礼物”确认对话框
        private void showConfirmSendAllGiftDialog(int userId, int micPosition) {
            // Builds the confirmation dialog from a shared layout, reusing its text view for the
            // question and its two buttons as confirm and cancel.
            AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            View alertView = View.inflate(context, R.layout.show_exit_login, null);
            alertDialog.setView(alertView, 0, 0, 0, 0);
            ConstraintLayout conss = alertView.findViewById(R.id.conss);
            // Sizes the dialog content to 80% of the display width and 50% of its height.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams((int) (BaseUtils.getDisplayWidth() * .8), (int) (BaseUtils.getDisplayHeight() * .5));
            conss.setLayoutParams(layoutParams);
            TextView enter = alertView.findViewById(R.id.pwdEnter);
            TextView cancel = alertView.findViewById(R.id.pwdCancel);
            TextView et_pwd = alertView.findViewById(R.id.pwdEt);
            et_pwd.setText("确定要把所有背包礼物送给该用户吗？");
            enter.setOnClickListener(v -> {
                // The loading overlay is shown here. It is hidden by sendAccountFirst on failure
                // or by sendAllBackpackGift when its request ends.
                loadingLayout.setVisibility(View.VISIBLE);
                // Here to is a single id as plain text rather than a JSON array, gift_id is 0 and
                // the position is sent only when it is non-negative; the last flag routes the flow
                // to sendAllBackpackGift.
                sendAccountFirst(userId+"",0, micPosition >= 0 ? (micPosition+""): null, false, true);
                alertDialog.dismiss();
            });
            cancel.setOnClickListener(view1 -> {
                alertDialog.dismiss();
            });
            alertDialog.show();
        }

        // 设置“全选”按钮状态
        private void setAllSendButtonSelected(boolean selected) {
            // Only the look of the button changes; the selection itself lives in the flags on
            // micUserBeans.
            if (selected) {
                allSend.setBackgroundResource(R.drawable.border_all_send);
                allSend.setTextColor(Color.WHITE);
            } else {
                allSend.setBackgroundResource(R.drawable.border_all_send_normal);
                allSend.setTextColor(Color.parseColor("#AAAAAA"));
            }
        }

        private void sendGift() {
            // The button is disabled for 400 ms to stop double taps from starting two sends.
            giftSend.setClickable(false);
            giftSend.postDelayed(() -> giftSend.setClickable(true),400);
            giftNumChose.setVisibility(View.GONE);
            sendGift(backPackBeans);
        }
        /**
         * Checks recipients and the chosen item, then starts the two-step send with the recipient
         * ids as a JSON array such as [12,34]. Callers pass the backPackBeans field itself, so
         * updates made later by the follow-ups reach the same list.
         */
        private void sendGift(List<BackPackBean>  backPackBeans ) {
            if (backpackGift) {
                //判断用户和礼物
                int k = 0;
                JsonArray mStrUserJson =new JsonArray(); //用户数组
                JsonArray mStrUserJson2 =new JsonArray(); //麦位数组
                int chosenUserId = -1;
                // Positions are collected only for users with a non-null name, so the position
                // array can be shorter than the id array, or empty.
                for (RoomUser bean : micUserBeans) {
                    if (bean.isChose()) {
                        k += 1;
                        mStrUserJson.add(bean.getId());
                        if (bean.getName() != null) {
                            mStrUserJson2.add(bean.getPosition());
                        }
                        chosenUserId = bean.getId();
                    }
                }

                int k2 = 0;
                int id = -1;
                // If several entries were flagged, the last one wins; k2 is how many of that item
                // the user owns.
                for (BackPackBean backPackBean : backPackBeans) {
                    if (backPackBean.getGiftBean().isChose()) {
                        id = backPackBean.getGiftBean().getId();
                        k2 = backPackBean.getNumber();
                    }
                }

                if (chosenUserId == -1) {
                    ToastUtils.ToastShow("请选择要赠送的人");
                    return;
                }

                if (id == -1) {
                    ToastUtils.ToastShow("请选择要赠送的礼物");
                    return;
                }
                int blance = Integer.parseInt(this.giftBalance.getText().toString());
                // The count is per recipient: choosing 3 for 2 recipients needs 6. Owning 5 gives
                // 5-6 < 0, and the send is refused.
                sendGiftNum = giftNumChose.getNum() * k;
                if (k2 - sendGiftNum < 0) {
                    //赠送数量大于用户拥有的礼物
                    ToastUtils.ToastShow("背包礼物不足");
                    return;
                }
                String mStr1 = mStrUserJson.toString();

                // An empty position array sends null, so the request omits mc_numbers altogether
                // instead of sending [].
                if (mStrUserJson2.size() == 0) {
                    sendAccountFirst(mStr1,id,null,false, false);
                }else {
                    String mStr3 = mStrUserJson2.toString();
                    sendAccountFirst(mStr1,id,mStr3,false, false);
                }
            }else {
                //判断用户
                int k = 0;
                JsonArray mStrUserJson =new JsonArray(); //用户数组

                JsonArray mStrUserJson2 =new JsonArray(); //麦位数组

                int chosenUserId = -1;

                for (RoomUser bean : micUserBeans) {
                    if (bean.isChose()) {
                        k+=1;
                        mStrUserJson.add(bean.getId());
                        // In the paid branch, every chosen user adds a position.
                        mStrUserJson2.add(bean.getPosition());
                        chosenUserId = bean.getId();
                    }
                }

                //判断礼物
                int id = -1;
                long value = 0;
                // As in the backpack branch, the last chosen gift wins; value is its price, used
                // for the balance check.
                for (GiftBean giftBean : giftBeans) {
                    if (giftBean.isChose()) {
                        id = giftBean.getId();
                        value = giftBean.getValue();
                    }
                }

                if (chosenUserId == -1) {
                    ToastUtils.ToastShow("请选择要赠送的人");
                    return;
                }

                if (id == -1) {
                    ToastUtils.ToastShow("请选择要赠送的礼物");
                    return;
                }
                int blance = Integer.parseInt(this.giftBalance.getText().toString());
                // The long cast keeps the product from overflowing int. For example, a balance of
                // 100, a value of 20, a count of 3 and 2 recipients gives 100-120 < 0, so a toast
                // is shown and pay() opens top-up.
                if (blance - ((long) giftNumChose.getNum() * value * k)  < 0) {
                    //余额不足
                    ToastUtils.ToastShow("余额不足");
                    if (giftListener != null)
                        giftListener.pay();
                    return;
                }
                String mStr1 = mStrUserJson.toString();
                if (mStrUserJson2.size() == 0) {
                    sendAccountFirst(mStr1,id,null, false,false);
                }else {
                    String mStr3 = mStrUserJson2.toString();
                    sendAccountFirst(mStr1,id,mStr3, false,false);
                }
            }
        }

        /**
         * First step of every send: requests a transaction id, signed over the transaction type
         * and a fresh nonce, then routes to sendPiese, sendAllBackpackGift or sendGift by the two
         * flags.
         */
        private void sendAccountFirst(String to, int gift_id, String mc_number, boolean piese, boolean sendAllBackpackGift) {
            String mStrNonce = UUIDUtils.generateUUID();

            //签名
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_type", "give_gift");
            map.put("nonce", mStrNonce);
            String sign = SignUtils.getSignStr(map);
            // The tab flag, the list reference and the count are captured now, so the follow-up
            // uses the state at the moment of the tap even if the user switches tabs before the
            // response arrives.
            boolean finalBackpackGift1 = backpackGift;
            List<BackPackBean> finalBackPackBeans = backPackBeans;
            int finalSendGiftNum = sendGiftNum;
            APIRequest.getRequestInterface().getPaiId("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),
                    "give_gift", mStrNonce,sign )
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject json = jsonObjectResponse.body();
                                if (json != null) {
                                    // Restores the count captured at the tap, so the follow-up
                                    // subtracts the amount for this send even if another send
                                    // changed the field meanwhile.
                                    sendGiftNum = finalSendGiftNum;
                                    if (piese) {
                                        // Each follow-up reads data.transaction_id; a body without
                                        // it throws a runtime exception, which the IOException
                                        // catch does not cover.
                                        sendPiese(json.get("data").getAsJsonObject().get("transaction_id").getAsString(),to,gift_id, finalBackpackGift1, finalBackPackBeans,mc_number);
                                    } else {
                                        if (sendAllBackpackGift) {
                                            sendAllBackpackGift(json.get("data").getAsJsonObject().get("transaction_id").getAsString(),to,mc_number);
                                        } else {
                                            sendGift(json.get("data").getAsJsonObject().get("transaction_id").getAsString(),to,gift_id, finalBackpackGift1, finalBackPackBeans,mc_number);
                                        }
                                    }
                                } else {
                                    // Only the send-all path showed the loading overlay, so only
                                    // that path hides it on failure.
                                    if (sendAllBackpackGift)
                                        loadingLayout.setVisibility(View.GONE);
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            if (sendAllBackpackGift)
                                loadingLayout.setVisibility(View.GONE);
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        /**
         * Second step of a normal send: posts the gift, the per-recipient count from the chooser,
         * the recipients and the optional positions under one transaction id, then updates local
         * state on success.
         */
        private void sendGift(String transaction_id, String to, int gift_id, boolean backpackGift, List<BackPackBean>  backPackBeans, String mc_number) {
            // The count is snapshot before the request, so the decrement in onNext uses the value
            // for this send.
            int sentGiftNum = sendGiftNum;
            String mStrNonce = UUIDUtils.generateUUID();
            //签名
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_id", transaction_id);
            map.put("gift_id", String.valueOf(gift_id));
            map.put("gift_num", String.valueOf(giftNumChose.getNum()));
            map.put("nonce", mStrNonce);
            map.put("room_id", String.valueOf(this.room_id));
            map.put("to", to);
            map.put("private", String.valueOf(0));
            if (mc_number != null)
                map.put("mc_numbers", mc_number);
            // Backpack sends add from_backpack=1; paid sends leave the key out altogether.
            if (backpackGift) {
                map.put("from_backpack", String.valueOf(1));
            }
            String sign = SignUtils.getSignStr(map);
            // The sign is computed over the map first and added afterwards, so it doesn't sign
            // itself.
            map.put("sign", sign);
            APIRequest.getRequestInterface().postSendGift("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject json = jsonObjectResponse.body();
                                if (json != null) {
                                    ToastUtils.ToastShow("赠送成功");
                                    if (backpackGift) {
                                        // Lowers only the first entry with the sent gift id by the
                                        // total sent. For example, a count of 3 to 2 recipients
                                        // takes an entry from 10 to 4.
                                        for (BackPackBean backPackBean: backPackBeans){
                                            if (backPackBean.getGiftBean().getId() == gift_id) {
                                                backPackBean.setNumber(backPackBean.getNumber() - sentGiftNum);
                                                break;
                                            }
                                        }
                                        roomPackageGiftLayoutView.updateUi();
                                    }else {
                                        // Paid sends show the new balance from
                                        // data.credit_balance, which later balance checks parse
                                        // back from this text.
                                        JsonObject data = json.getAsJsonObject("data");
                                        giftBalance.setText(String.valueOf(data.get("credit_balance")));
                                    }
                                } else {
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            ToastUtils.ToastShow("网络连接错误,请重试");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        // 赠送全部背包礼物
        private void sendAllBackpackGift(String transaction_id, String to, String mc_number) {

            // Sends the whole backpack to one user under the given transaction id. On success it
            // empties the local list and sets the total value to 0 without fetching again.
            String mStrNonce = UUIDUtils.generateUUID();
            //签名
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_id", transaction_id);
            map.put("nonce", mStrNonce);
            map.put("room_id", String.valueOf(this.room_id));
            map.put("to", to);
            // This request uses the key mc_number, singular, unlike the mc_numbers key in the
            // other two follow-ups.
            if (mc_number != null)
                map.put("mc_number", mc_number);
            String sign = SignUtils.getSignStr(map);
            map.put("sign", sign);
            APIRequest.getRequestInterface().postSendAllBackpackGift("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject json = jsonObjectResponse.body();
                                if (json != null) {
                                    ToastUtils.ToastShow("赠送成功");
                                    // 清空背包列表
                                    backPackBeans.clear();
                                    // The view is given the now-empty list, so the grid clears at
                                    // once.
                                    roomPackageGiftLayoutView.initData(backPackBeans);
                                    giftTotalValue.setText("0");
                                } else {
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            // The loading overlay is hidden both here and in onComplete, so it
                            // goes away whether the request fails or finishes.
                            loadingLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onComplete() {
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
        }

        /**
         * Same two-step pattern as sendGift, but for a piece item: the id goes as piece_id and the
         * count as number. The body is read as a raw ResponseBody, so only its presence is
         * checked.
         */
        private void sendPiese(String transaction_id, String to, int gift_id, boolean backpackGift, List<BackPackBean>  backPackBeans, String mc_number) {
            int sentGiftNum = sendGiftNum;

            String mStrNonce = UUIDUtils.generateUUID();

            //签名
            Map<String, String> map = new TreeMap<>();
            map.put("transaction_id", transaction_id);
            map.put("piece_id", String.valueOf(gift_id));
            map.put("number", String.valueOf(giftNumChose.getNum()));
            map.put("nonce", mStrNonce);
            map.put("room_id", String.valueOf(this.room_id));
            map.put("to", to);
            map.put("private", String.valueOf(0));
            if (mc_number != null)
                map.put("mc_numbers", mc_number);
            if (backpackGift) {
                map.put("from_backpack", String.valueOf(1));
            }
            String sign = SignUtils.getSignStr(map);
            map.put("sign", sign);
            APIRequest.getRequestInterface().postSendPiece("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Response<ResponseBody>>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@NonNull Response<ResponseBody> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                ResponseBody json = jsonObjectResponse.body();
                                if (json != null) {
                                    ToastUtils.ToastShow("赠送成功");
                                    if (backpackGift) {
                                        for (BackPackBean backPackBean: backPackBeans){
                                            if (backPackBean.getGiftBean().getId() == gift_id) {
                                                // Same decrement as in sendGift: the first entry
                                                // with the matching id loses the total captured at
                                                // the tap.
                                                backPackBean.setNumber(backPackBean.getNumber() - sentGiftNum);
                                                break;
                                            }
                                        }
                                        roomPackageGiftLayoutView.updateUi();
                                    }
                                } else {
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                    } else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        /**
         * The listener is read each time an event fires, so it can be set before or after build().
         */
        public Builder setUserListener(final GiftListener giftListener) {
            this.giftListener = giftListener;
            return this;
        }

        public GiftPopupWindow build() {
            // A fresh popup wraps the Builder's single view, so calling build() twice makes two
            // windows over the same view.
            return new GiftPopupWindow(this);
        }

        public void send_mic_info(List<RoomUser> list) {
            // The button is reset because the new users arrive with their own chosen flags, which
            // may not all be set.
            setAllSendButtonSelected(false);
            // Refilled in place rather than replaced, so MicAdapter keeps working on the same list
            // object it was given.
            micUserBeans.clear();
            micUserBeans.addAll(list);
            micAdapter.notifyDataSetChanged();
        }

        private void getData(boolean clear) {
            // On the backpack tab both lists load; the gift list only when it is empty or clear is
            // set, so switching back to the gift tab shows current data. On the gift tab the
            // backpack is left alone. The balance is always refreshed.
            if (backpackGift) {
                if (giftBeans.size() == 0 || clear) {
                    getGiftList();
                }
                getKnapsackList();
            }else {
                if (giftBeans.size() == 0)
                    getGiftList();
            }
            getMyAccount();
        }

        private void getKnapsackList() {
            // Loads the backpack with the arguments 0 and 50 and rebuilds backPackBeans from
            // data.backpack.
            APIRequest.getRequestInterface().getKnapsackList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),0,50)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Observer<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject body = jsonObjectResponse.body();
                                if (body != null) {
                                    JsonArray asJsonArray = body.get("data").getAsJsonObject().get("backpack").getAsJsonArray();
                                    backPackBeans.clear();
                                    // Indices from before the reload no longer match, so the
                                    // selection is dropped.
                                    lastChoseBackPackGift = -1;
                                    if (lucky_egg) {
                                        backPackBeans.add(new BackSmashEggBean());
                                    }
                                    long total_value = 0;
                                    for (JsonElement jsonElement : asJsonArray) {
                                        BackPackBean giftBean = new Gson().fromJson(jsonElement, BackPackBean.class);
                                        backPackBeans.add(giftBean);
                                        // The long cast avoids int overflow. For example, 3 items
                                        // worth 10 plus 1 item worth 50 gives 80. The egg entry is
                                        // added before the loop, so it is never counted.
                                        total_value += (long) giftBean.getNumber() * giftBean.getGiftBean().getValue();
                                    }

                                    giftTotalValue.setText(total_value + "");
                                    roomPackageGiftLayoutView.initData(backPackBeans);
                                }else {
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                    }else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            }catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        private void getGiftList() {
            // Loads gifts with the arguments 0 and 100 and replaces giftBeans with data.gifts.
            // Failures go to ErrorObserver's default onError, since it is not overridden here.
            APIRequest.getRequestInterface().getGiftList("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"),0,100)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                        }
                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject body = jsonObjectResponse.body();
                                if (body != null) {
                                    JsonArray asJsonArray = body.get("data").getAsJsonObject().get("gifts").getAsJsonArray();
                                    giftBeans.clear();
                                    for (JsonElement jsonElement : asJsonArray) {
                                        GiftBean giftBean = new Gson().fromJson(jsonElement, GiftBean.class);
                                        giftBeans.add(giftBean);
                                    }
                                    giftLayout.initData(giftBeans);
                                }else {
                                    if (error != null) {
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                    }else {
                                        ToastUtils.ToastShow("网络连接错误,请重试");
                                    }
                                }
                            }catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Reads data.credit_balance into credit_balance and into the balance text that the
         * paid-send check parses.
         */
        private void getMyAccount() {
            APIRequest.getRequestInterface().getUserAccounts("Bearer " + PreferencesUtils.getInstance().getPreferenceStr("ACCESS_TOKEN"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ErrorObserver<Response<JsonObject>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {

                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull Response<JsonObject> jsonObjectResponse) {
                            try {
                                ResponseBody error = jsonObjectResponse.errorBody();
                                JsonObject body = jsonObjectResponse.body();
                                if (body != null) {
                                    JsonObject data = body.getAsJsonObject("data");
                                    // getAsInt throws if the value is missing or not numeric;
                                    // IOException is the only exception caught here.
                                    credit_balance =  data.get("credit_balance").getAsInt();
                                    giftBalance.setText(String.valueOf(credit_balance));
                                }else {
                                    if (error != null) {
                                        // Unlike the other loaders, no toast is shown when the
                                        // body and the error body are both null.
                                        ToastUtils.ToastShow(HttPErrorUtils.getHttpErrorStr(error.string()));
                                    }
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

        /**
         * Picking a count closes the chooser and shows the count as "x" plus the number. getNum()
         * is read from the chooser at send time, not from this text.
         */
        private GiftCountChoseView.OnItemClickListener onItemClickListener = new GiftCountChoseView.OnItemClickListener() {
            @Override
            public void selectNum(int num) {
                giftNumChose.setVisibility(View.GONE);
                giftCount.setText("x" + num);
            }
        };

        /**
         * Hooks into the host: cancel on each dismissal, pay for top-up (also on a failed balance
         * check) and click_egg when the egg entry is tapped.
         */
        public interface GiftListener {
            void cancel();
            void pay();
            void click_egg();
        }
    }
}
