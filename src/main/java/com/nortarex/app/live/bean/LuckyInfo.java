/*
 * Holds one lucky record: a broadcast flag, a name and a long id, the Prize, two counts, a total
 * value, a creation time and a smash log. Every getter returns its field as stored, so string and
 * Prize values may be null, unlike most beans in this package.
 */
package com.nortarex.app.live.bean;

public class LuckyInfo {
    private boolean is_broadcast;
    private String name;
    private long id;
    private Prize prize;
    /**
     * get_count and actual_count are separate ints, and nothing here ties them together or checks
     * that one is at most the other.
     */
    private int get_count;
    private int actual_count;
    private int total_value;
    private String created_at;
    private String smash_log;

    public boolean is_broadcast() {
        return is_broadcast;
    }

    public void setIs_broadcast(boolean is_broadcast) {
        this.is_broadcast = is_broadcast;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Prize getPrize() {
        return prize;
    }

    public void setPrize(Prize prize) {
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
