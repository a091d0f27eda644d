/*
 * A Room entity stored in table system_message. It adds credit, point, money, status, transaction,
 * medal, expiry and pop-up fields to the id, timestamp and type it inherits from PointBaseBean.
 * Room reaches the private fields through the getters and setters, so each field becomes a column.
 * The same class holds several kinds of message, so fields that do not apply to a row keep their
 * defaults: 0, 0.0, null or false.
 */
package com.nortarex.app.live.bean.points;

import androidx.room.Entity;

/**
 * A system message (points, privilege or notice) of table system_message; also parsed from the
 * server's notification JSON.
 */
@Entity(tableName = "system_message")
public class PointsBean extends PointBaseBean {
    private int credit_count;
    /**
     * A double, unlike the int credit fields, so fractional point balances are kept.
     */
    private double point_balance;
    private String msg;
    private String status;
    private String transaction_id;
    /**
     * An int; it is 0 when a message carries no money value.
     */
    private int money;
    private int credit_balance;
    private int user_id;
    private String medal_text;
    /**
     * A day count as an int, stored next to expired_at, which holds the expiry as text.
     */
    private int days_expired;
    private String expired_at;
    /**
     * Defaults to false when a message does not carry this value.
     */
    private boolean need_pop;

    public int getCredit_count() { return credit_count; }
    public void setCredit_count(int credit_count) { this.credit_count = credit_count; }
    public double getPoint_balance() { return point_balance; }
    public void setPoint_balance(double point_balance) { this.point_balance = point_balance; }
    public String getMsg() { return msg; }
    public void setMsg(String msg) { this.msg = msg; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTransaction_id() { return transaction_id; }
    public void setTransaction_id(String transaction_id) { this.transaction_id = transaction_id; }
    public int getMoney() { return money; }
    public void setMoney(int money) { this.money = money; }
    public int getCredit_balance() { return credit_balance; }
    public void setCredit_balance(int credit_balance) { this.credit_balance = credit_balance; }
    public int getUser_id() { return user_id; }
    public void setUser_id(int user_id) { this.user_id = user_id; }
    public String getMedal_text() { return medal_text; }
    public void setMedal_text(String medal_text) { this.medal_text = medal_text; }
    public int getDays_expired() { return days_expired; }
    public void setDays_expired(int days_expired) { this.days_expired = days_expired; }
    public String getExpired_at() { return expired_at; }
    public void setExpired_at(String expired_at) { this.expired_at = expired_at; }
    public boolean isNeed_pop() { return need_pop; }
    public void setNeed_pop(boolean need_pop) { this.need_pop = need_pop; }
}
