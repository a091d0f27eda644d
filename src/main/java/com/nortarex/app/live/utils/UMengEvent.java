/*
 * Reports named analytics events through MobclickAgent, each carrying string attributes such as
 * user and room IDs. A lazily created singleton holds one HashMap. Every event method clears it,
 * fills it and sends it, so calls must not overlap. Numeric values are turned into strings with
 * String.valueOf before sending.
 */
package com.nortarex.app.live.utils;

import com.nortarex.app.live.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class UMengEvent {

    private static UMengEvent umengEvent;
    /**
     * Reused for every event; the leading clear() keeps optional keys such as opera_id or
     * prize_str from one event out of the next.
     */
    private Map<String, String> map_value = new HashMap<>();

    /**
     * Synchronized so simultaneous first callers still create only one instance; later calls
     * return the stored one.
     */
    public static synchronized UMengEvent getUMentEvent() {
        if (umengEvent == null) {
            umengEvent = new UMengEvent();
        }
        return umengEvent;
    }

    /**
     * 首页分类切换
     */
    public void clickTabUmeng(String mTqgType, String userId) {
        // The first argument, mTqgType, is sent as room_tag, and userId second.
        map_value.clear();
        map_value.put("user_id", userId);
        map_value.put("room_tag", mTqgType);
        MobclickAgent.onEvent(MyApplication.getContext(), "tab_click", map_value);
    }

    /**
     * 进入房间
     */
    public void enterRoomUmeng(String userId, String roomId) {
        map_value.clear();
        map_value.put("user_id", userId);
        map_value.put("room_id", roomId);
        MobclickAgent.onEvent(MyApplication.getContext(), "enter_room", map_value);
    }

    /**
     * 上麦
     */
    public void UpMicUmeng(boolean type, String operaId, int position, String userId, String roomId) {
        map_value.clear();
        // opera_id is added only when type is true; otherwise the event carries just user, room
        // and mic position. position goes as a decimal string, e.g. 3 becomes "3".
        if (type) {
            map_value.put("opera_id", operaId);
        }
        map_value.put("user_id", userId);
        map_value.put("room_id", roomId);
        map_value.put("mic_position", String.valueOf(position));
        MobclickAgent.onEvent(MyApplication.getContext(), "up_mic", map_value);
    }

    /**
     * 购买锤子
     */
    public void bugHammerUmeng(int count, String userId, String roomId) {
        map_value.clear();
        // count is stringified, e.g. 5 becomes "5", and sent with user and room under event id
        // "but_hammer".
        map_value.put("count", String.valueOf(count));
        map_value.put("user_id", userId);
        map_value.put("room_id", roomId);
        MobclickAgent.onEvent(MyApplication.getContext(), "but_hammer", map_value);
    }

    /**
     * 砸蛋
     */
    public void smashEggUmeng(int count, String jpStr, String userId, String roomId) {
        map_value.clear();
        map_value.put("count", String.valueOf(count));
        map_value.put("user_id", userId);
        map_value.put("room_id", roomId);
        // jpStr is passed through unchanged as prize_str, next to the count, user and room.
        map_value.put("prize_str", jpStr);
        MobclickAgent.onEvent(MyApplication.getContext(), "smash_egg", map_value);
    }
    /**
     * 点击礼物
     */
    public void clickGiftUmeng(String userId, String roomId) {
        // Records only the tap with user and room; sendGiftUmeng reports the actual send with
        // recipient and gift.
        map_value.clear();
        map_value.put("user_id", userId);
        map_value.put("room_id", roomId);
        MobclickAgent.onEvent(MyApplication.getContext(), "click_send_gift", map_value);
    }
    /**
     * 送礼物
     */
    public void sendGiftUmeng(String userId, String roomId, String toUserId, String giftId) {
        map_value.clear();
        map_value.put("user_id", userId);
        map_value.put("room_id", roomId);
        map_value.put("to_user_id", toUserId);
        map_value.put("gift_id", giftId);
        MobclickAgent.onEvent(MyApplication.getContext(), "send_gift", map_value);
    }

    /**
     * 支付
     */
    public void payUmeng(String userId, String roomId, String payValue, String payType) {
        map_value.clear();
        map_value.put("user_id", userId);
        map_value.put("room_id", roomId);
        map_value.put("pay_value", payValue);
        // payType is reported under pay_channel, and payValue goes as the string given.
        map_value.put("pay_channel", payType);
        MobclickAgent.onEvent(MyApplication.getContext(), "pay", map_value);
    }

    /**
     * 充值金币
     */
    public void chargeGoldUmeng(String userId, int point) {
        map_value.clear();
        map_value.put("user_id", userId);
        // The int point becomes a decimal string; chargeMoneyUmeng does the same for a long, e.g.
        // 1200 becomes "1200".
        map_value.put("point", String.valueOf(point));
        MobclickAgent.onEvent(MyApplication.getContext(), "charge_gold", map_value);
    }

    /**
     * 充值人民币
     */
    public void chargeMoneyUmeng(String userId, long point) {
        map_value.clear();
        map_value.put("user_id", userId);
        map_value.put("point", String.valueOf(point));
        MobclickAgent.onEvent(MyApplication.getContext(), "charge_money", map_value);
    }

    /**
     * 进入个人主页
     */
    public void enterUserHomeUmeng(String userId, String homeUserId) {
        map_value.clear();
        map_value.put("user_id", userId);
        // userId is the viewer and homeUserId the owner of the page entered.
        map_value.put("home_user_id", homeUserId);
        MobclickAgent.onEvent(MyApplication.getContext(), "enter_user_home", map_value);
    }
    /**
     * 搜索
     */
    public void searchUmeng(String userId, String searchStr) {
        map_value.clear();
        map_value.put("user_id", userId);
        // searchStr is sent as typed, with no trimming or length check.
        map_value.put("search_str", searchStr);
        MobclickAgent.onEvent(MyApplication.getContext(), "search", map_value);
    }

}
