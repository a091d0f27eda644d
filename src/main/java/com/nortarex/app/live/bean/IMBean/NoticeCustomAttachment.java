/*
 * Keeps a notice message as its raw JSON text and returns that text, parsed again, when packed;
 * parse only fills in the operator.
 */
package com.nortarex.app.live.bean.IMBean;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class NoticeCustomAttachment extends CustomAttachment {
    /**
     * Raw JSON text from the constructor, returned by getMsg and parsed again by packData.
     */
    private String msg;
    private static final String TYPE="emojiBean";
    private String operator;
    private static final String TAG_OPERATOR = "userID";

    public NoticeCustomAttachment(String json,String type) {
        super(type);
        this.msg=json;
    }

    public String getMsg() {
        return msg;
    }

    public String getOperator() {
        return operator;
    }

    @Override
    public void parse(JsonObject data) {
        // operator stays null unless data holds an "emojiBean" object, in which case that object's
        // "userID" member is read as a string.
        if (data.has(TYPE)) {
            JsonObject jsonObject=data.get(TYPE).getAsJsonObject();
            operator = jsonObject.get(TAG_OPERATOR).getAsString();
        }
    }

    @Override
    protected JsonObject packData() {
        // Each call parses msg again, so every call returns a new JsonObject.
        Gson gson = new Gson();
        JsonObject object = gson.fromJson(msg, JsonObject.class);
        return object;
    }
}
