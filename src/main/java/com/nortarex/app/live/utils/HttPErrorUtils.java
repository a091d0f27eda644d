package com.nortarex.app.live.utils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class HttPErrorUtils {


    /**
     * Turns {"error":{"reason","message"}} into display text: both fields joined by a newline, or
     * whichever one exists. Otherwise it returns an empty string. Unparseable input is logged and
     * returned unchanged.
     */
    public static String getHttpErrorStr(String str){
        String er = str;
        try {
            JsonObject errorObject = new Gson().fromJson(er, JsonObject.class);
            if (errorObject.has("error")) {
                JsonObject object = errorObject.getAsJsonObject("error");
                if (object.has("reason") && object.has("message")) {
                    er = object.get("reason").getAsString() + "\n" + object.get("message").getAsString();
                }else if (object.has("message")){
                    er = object.get("message").getAsString();
                }else if (object.has("reason")){
                    er = object.get("reason").getAsString();
                }else {
                    er = "";
                }
            }else {
                er ="";
            }
        } catch (Exception e) {
          LogUtils.Loge(er);
        }
        return er;
    }
}
