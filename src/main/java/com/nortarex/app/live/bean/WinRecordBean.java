/*
 * Record of one win: an id, the prize, a get count, an actual count, a total value, a creation
 * time and a smash log. The getters and setters only read and write the fields.
 */
package com.nortarex.app.live.bean;

public class WinRecordBean {
    private int id;
    private PrizeBean prize;
    /**
     * get_count and actual_count are stored separately, and nothing here links one to the other.
     */
    private int get_count;
    private int actual_count;
    private int total_value;
    private String created_at;
    private String smash_log;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public PrizeBean getPrize() {
        return prize;
    }

    public void setPrize(PrizeBean prize) {
        this.prize = prize;
    }

    public int getGet_count() {
        return get_count;
    }

    public void setGet_count(int get_count) {
        this.get_count = get_count;
    }

    public int getActual_count() {
        return actual_count;
    }

    public void setActual_count(int actual_count) {
        this.actual_count = actual_count;
    }

    public int getTotal_value() {
        return total_value;
    }

    public void setTotal_value(int total_value) {
        this.total_value = total_value;
    }

    /**
     * Unlike most string getters in this package, these two return null when the value was never
     * set.
     */
    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getSmash_log() {
        return smash_log;
    }

    public void setSmash_log(String smash_log) {
        this.smash_log = smash_log;
    }
}
