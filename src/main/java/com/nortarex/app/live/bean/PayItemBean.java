/*
 * A single recharge record: the amount paid, the credits received, the time, invoice, channel and
 * status, and the remaining credit balance. It is Serializable, so it can be passed in a Bundle.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

/**
 * A recharge log row; amount is the money paid.
 */
public class PayItemBean implements Serializable {
    /**
     * A String here, while credit is an int, so any arithmetic on it needs parsing first.
     */
    private String amount;
    private String created_at;
    private int credit;
    private String invoice;
    private String recharge_channel;
    /**
     * A status kept as text.
     */
    private String status;
    /**
     * A long, unlike the int credit above, so large balances do not overflow.
     */
    private long residual_credit;

    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getCreated_at() { return created_at; }
    public void setCreated_at(String created_at) { this.created_at = created_at; }
    public int getCredit() { return credit; }
    public void setCredit(int credit) { this.credit = credit; }
    public String getInvoice() { return invoice; }
    public void setInvoice(String invoice) { this.invoice = invoice; }
    public String getRecharge_channel() { return recharge_channel; }
    public void setRecharge_channel(String recharge_channel) { this.recharge_channel = recharge_channel; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public long getResidual_credit() { return residual_credit; }
    public void setResidual_credit(long residual_credit) { this.residual_credit = residual_credit; }
}
