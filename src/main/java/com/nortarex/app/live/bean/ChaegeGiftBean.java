/*
 * Records one exchange entry: an id, when it happened, and the exchanged item, nested as an inner
 * class, with both levels Serializable. getExchange creates and stores an empty item on first read
 * when none was set, so callers always get an object. Every string getter maps null to an empty
 * string.
 */
package com.nortarex.app.live.bean;

import java.io.Serializable;

public class ChaegeGiftBean implements Serializable {
    private int id;
    private String exchange_time;
    private ChaegeGiftItemBean exchange;

    public String getExchange_time() {
        return exchange_time == null ? "" : exchange_time;
    }

    public void setExchange_time(String exchange_time) {
        this.exchange_time = exchange_time;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ChaegeGiftItemBean getExchange() {
        // The new item is kept in the field, so later calls return the same instance and edits
        // made through it persist.
        if(exchange == null) exchange = new ChaegeGiftItemBean();
        return exchange;
    }

    public void setExchange(ChaegeGiftItemBean exchange) {
        this.exchange = exchange;
    }

    /**
     * Non-static inner class, so each item holds a reference to its enclosing ChaegeGiftBean, and
     * serializing an item writes that outer object along with it.
     */
    public class ChaegeGiftItemBean implements Serializable{
        int id;
        String name;
        String exchange_type;
        String exchange_name;
        String image;
        int amount;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name == null ? "" : name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getExchange_type() {
            return exchange_type == null ? "" : exchange_type;
        }

        public void setExchange_type(String exchange_type) {
            this.exchange_type = exchange_type;
        }

        public String getExchange_name() {
            return exchange_name == null ? "" : exchange_name;
        }

        public void setExchange_name(String exchange_name) {
            this.exchange_name = exchange_name;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }
}
