/*
 * Describes one owned VIP privilege: an id, nested privilege details, medal text, an expiry
 * string, an expired flag and a day count, plus an isChose flag that starts false. String getters
 * in both the outer and the inner class map null to "" without storing it, while getPrivilege
 * returns whatever was set, which may be null.
 */
package com.nortarex.app.live.bean;

/**
 * Describe : vip权益bean
 */
public class PrivilegeBean {

    private int id;
    private PrivilegeInfoBean privilege;
    private String medal_text;
    private String expired_at;
    private boolean is_expired;

    /**
     * Set to false at construction; only setChose changes it.
     */
    private boolean isChose=false;
    private int days_expired;

    public boolean isChose() {
        return isChose;
    }

    public void setChose(boolean chose) {
        isChose = chose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns null until setPrivilege runs, so a call like getPrivilege().getImage() needs a null
     * check first.
     */
    public PrivilegeInfoBean getPrivilege() {
        return privilege;
    }

    public void setPrivilege(PrivilegeInfoBean privilege) {
        this.privilege = privilege;
    }

    public String getMedal_text() {
        if (medal_text == null) {
            return "";
        } else {
            return medal_text;
        }
    }

    public void setMedal_text(String medal_text) {
        this.medal_text = medal_text;
    }

    /**
     * expired_at stays a String and is not parsed here; is_expired and days_expired are separate
     * fields that this class never checks against it.
     */
    public String getExpired_at() {
        if (expired_at == null) {
            return "";
        } else {
            return expired_at;
        }
    }

    public void setExpired_at(String expired_at) {
        this.expired_at = expired_at;
    }

    public boolean is_expired() {
        return is_expired;
    }

    public void setIs_expired(boolean is_expired) {
        this.is_expired = is_expired;
    }

    public int getDays_expired() {
        return days_expired;
    }

    public void setDays_expired(int days_expired) {
        this.days_expired = days_expired;
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing PrivilegeBean; getImage2()
     * on a fresh object, for example, returns "" rather than null.
     */
    public class PrivilegeInfoBean {
        private int id;
        private String privilege_type;
        private String privilege_name;
        private String image;
        private String image2;
        private String desc;
        private String medal_color;

        /**
         * Returned as stored text; nothing here parses it into a color.
         */
        public String getMedal_color() {
            return medal_color==null?"":medal_color;
        }

        public void setMedal_color(String medal_color) {
            this.medal_color = medal_color;
        }

        public String getImage2() {
            return image2==null?"":image2;
        }

        public void setImage2(String image2) {
            this.image2 = image2;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrivilege_type() {
            return privilege_type == null ? "" : privilege_type;
        }

        public void setPrivilege_type(String privilege_type) {
            this.privilege_type = privilege_type;
        }

        public String getPrivilege_name() {
            return privilege_name == null ? "" : privilege_name;
        }

        public void setPrivilege_name(String privilege_name) {
            this.privilege_name = privilege_name;
        }

        public String getImage() {
            return image == null ? "" : image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getDesc() {
            return desc == null ? "" : desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
