/*
 * Holds one user's account data as plain fields with getters and setters: identity and contact
 * strings, a payout account, balances and counters, and several yes/no flags. Every getter returns
 * its field unchanged, so string fields can come back null. The one exception is isFill_in, which
 * passes the flag through EmptyUtils first.
 */
package com.nortarex.app.live.bean;

import com.nortarex.app.live.utils.EmptyUtils;

public class AccountBean {
    private int user_id;
    private String real_name;
    private String id_number;
    private String phone;
    private String alipay_account;
    private String alipay_account_name;
    /**
     * Credit is kept as a whole-number long while the point balance below is a double, so point
     * values can carry fractions and credit values cannot.
     */
    private long credit_balance;
    private double point_balance;
    /**
     * hammer, diamond_hammer, luck_point and box_ticket are int counts with no bounds checks, so
     * their setters accept any value, including negatives.
     */
    private int hammer;
    private int diamond_hammer;
    /**
     * Read only by canTransfer, and no setter exists in this class, so through these methods it
     * stays at its default of false.
     */
    private boolean can_transfer;
    private boolean fill_in;
    private boolean pay_password;
    private boolean withdraw;
    private int luck_point;
    private int box_ticket;

    public int getBox_ticket() {
        return box_ticket;
    }

    public void setBox_ticket(int box_ticket) {
        this.box_ticket = box_ticket;
    }

    public int getLuck_point() {
        return luck_point;
    }

    public void setLuck_point(int luck_point) {
        this.luck_point = luck_point;
    }

    public boolean isPay_password() {
        return pay_password;
    }

    public void setPay_password(boolean pay_password) {
        this.pay_password = pay_password;
    }

    public boolean isWithdraw() {
        return withdraw;
    }

    public void setWithdraw(boolean withdraw) {
        this.withdraw = withdraw;
    }

    public boolean isFill_in() {
        // Passes the autoboxed flag to EmptyUtils.isEmpty. When that reports empty the getter
        // yields false, otherwise it yields the stored value.
        return EmptyUtils.isEmpty(fill_in) ? false : fill_in;
    }

    public int getDiamond_hammer() {
        return diamond_hammer;
    }

    public void setDiamond_hammer(int diamond_hammer) {
        this.diamond_hammer = diamond_hammer;
    }

    public void setFill_in(boolean fill_in) {
        this.fill_in = fill_in;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getId_number() {
        return id_number;
    }

    public void setId_number(String id_number) {
        this.id_number = id_number;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAlipay_account() {
        return alipay_account;
    }

    public void setAlipay_account(String alipay_account) {
        this.alipay_account = alipay_account;
    }

    public String getAlipay_account_name() {
        return alipay_account_name;
    }

    public void setAlipay_account_name(String alipay_account_name) {
        this.alipay_account_name = alipay_account_name;
    }

    public long getCredit_balance() {
        return credit_balance;
    }

    public void setCredit_balance(long credit_balance) {
        this.credit_balance = credit_balance;
    }

    public double getPoint_balance() {
        return point_balance;
    }

    public void setPoint_balance(double point_balance) {
        this.point_balance = point_balance;
    }

    public int getHammer() {
        return hammer;
    }

    public void setHammer(int hammer) {
        this.hammer = hammer;
    }

    /**
     * Named canTransfer rather than with an is/get prefix, so accessor matching by the JavaBeans
     * naming convention will not pair it with can_transfer.
     */
    public boolean canTransfer() {
        return can_transfer;
    }
}
