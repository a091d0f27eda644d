/*
 * Carries one sender-to-receiver event record on top of GlobalBean: a timestamp, the two users,
 * text content, a transaction id and several counts. String getters turn null into an empty
 * string, so callers can display or compare them without null checks. The user getters and int
 * fields are returned as stored.
 */
package com.nortarex.app.live.bean;

public class CallBean extends GlobalBean {
    private String created_at;
    private UserBean from_user;
    private UserBean to_user;
    private String content;
    private String transaction_id;
    private int count;
    private int popularity;
    private int ticket_num;
    private int luck_point;

    public int getPopularity() {
        return popularity;
    }

    public void setPopularity(int popularity) {
        this.popularity = popularity;
    }

    public int getLuck_point() {
        return luck_point;
    }

    public void setLuck_point(int luck_point) {
        this.luck_point = luck_point;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTicket_num() {
        return ticket_num;
    }

    public void setTicket_num(int ticket_num) {
        this.ticket_num = ticket_num;
    }

    public String getCreated_at() {
        // For example, with created_at never set, this returns "" rather than null.
        return created_at == null ? "" : created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTransaction_id() {
        return transaction_id == null ? "" : transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    /**
     * May return null, because the user objects get no default here, unlike the string fields;
     * callers must check both from_user and to_user.
     */
    public UserBean getFrom_user() {
        return from_user;
    }

    public void setFrom_user(UserBean from_user) {
        this.from_user = from_user;
    }

    public UserBean getTo_user() {
        return to_user;
    }

    public void setTo_user(UserBean to_user) {
        this.to_user = to_user;
    }
}
