/*
 * Gift message in a live room. The parser builds it with the envelope's type, its id and the raw
 * JSON. parseData then uses Gson to fill the sender, recipients, gift and count from the "gift"
 * object. packData writes these fields back, together with type and id.
 */
package com.nortarex.app.live.uikit.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.bean.UserBean;

import java.util.Arrays;
import java.util.List;

/**
 * 直播间的礼物消息
 * gift：选择的礼物
 * to_user：选择的主播
 * number：礼物数量
 *
 */
public class GiftAttachment extends CustomAttachment {
    private UserBean from_user;
    private List<UserBean> to_users;
    private GiftBean gift;
    private int number;
    private String attach;
    private String type;
    private String id;

    public GiftAttachment() {
        super(CustomAttachmentType.Gifts);
    }


    /**
     * Package-private constructor used by CustomAttachParser. attach keeps the whole message JSON.
     */
    GiftAttachment(String type, String id, String attach) {
        super(CustomAttachmentType.Gifts);
        this.type = type;
        this.attach = attach;
        this.id = id;
    }

    @Override
    protected void parseData(JSONObject data) {
        this.from_user = new Gson().fromJson(data.getString("from_user"), UserBean.class);
        // to_user is a JSON array. Arrays.asList wraps the parsed array in a fixed-size list, so
        // callers must replace it through setTo_users instead of adding to it.
        this.to_users = Arrays.asList(new Gson().fromJson(data.getString("to_user"), UserBean[].class));
        this.gift = new Gson().fromJson(data.getString("gift"), GiftBean.class);
        this.number = data.getInteger("number");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("from_user", this.from_user);
        data.put("to_user", this.to_users);
        data.put("gift", this.gift);
        data.put("number", this.number);
        data.put("type", type);
        data.put("id", id);
        return data;
    }

    public String getId() {
        return id;
    }

    public UserBean getFrom_user() {
        return from_user;
    }

    public List<UserBean> getTo_users() {
        return to_users;
    }

    public void setTo_users(List<UserBean> to_users) {
        this.to_users = to_users;
    }

    public GiftBean getGift() {
        return gift;
    }

    public int getNumber() {
        return number;
    }

    public String getAttach() {
        return attach;
    }
}
