/*
 * Comment entry for a gift: the sender, the list of receivers, the gift and a number. The
 * constructor takes no wealth or charm level, so both stay 0 unless set later.
 */
package com.nortarex.app.live.bean.comment;

import com.nortarex.app.live.bean.GiftBean;
import com.nortarex.app.live.bean.UserBean;

import java.util.List;

public class GiftCommentBean extends CommentShowBean {


    private UserBean from_user;
    /**
     * The list is stored by reference as given, so later changes to the caller's list show up
     * here.
     */
    private List<UserBean> to_users;
    private GiftBean gift;
    /**
     * How many of the gift were sent; nothing here checks its range.
     */
    private int number;

    public GiftCommentBean(int MESSAGE_TYPE, long level, String id, String name, UserBean from_user, List<UserBean> to_users, GiftBean gift, int number, String privilege_img, String privilege_name,String gender,String avatar) {
        super(MESSAGE_TYPE, level, id, name, privilege_img, privilege_name,gender,avatar);
        this.from_user = from_user;
        this.to_users = to_users;
        this.gift = gift;
        this.number = number;
    }

    public UserBean getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserBean from_user) {
        this.from_user = from_user;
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

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
