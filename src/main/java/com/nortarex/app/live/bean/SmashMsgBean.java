/*
 * Pairs a message text with a user ID; both getters turn null into "", so an object built with the
 * no-argument constructor reads as two empty strings.
 */
package com.nortarex.app.live.bean;

public class SmashMsgBean {
    /**
     * 消息
     */
    private String text;
    /**
     * 砸蛋用户ID
     */
    private String user_id;

    public SmashMsgBean(String text, String user_id) {
        this.text = text;
        this.user_id = user_id;
    }

    /**
     * Leaves both fields null, which the getters then report as "".
     */
    public SmashMsgBean(){

    }

    public String getText() {
        if(null==text){
            return "";
        }
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUser_id() {
        if(null==user_id){
            return "";
        }
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
