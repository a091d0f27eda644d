/*
 * Holds a user list and a lineup status object, and its getters never return null for either.
 */
package com.nortarex.app.live.bean;

import java.util.ArrayList;
import java.util.List;

public class MicLineInfo {

    private List<UpMicBean> users;
    private LineUpInfo lineup_info;

    /**
     * A null list yields a fresh empty ArrayList that is never stored, so items added to that
     * result are lost; call setUsers first to keep them.
     */
    public List<UpMicBean> getUsers() {
        if (users == null) {
            return new ArrayList<>();
        } else {
            return users;
        }
    }

    public void setUsers(List<UpMicBean> users) {
        this.users = users;
    }

    /**
     * The first read stores a new empty LineUpInfo, so later edits to the returned object persist;
     * on that object lineup_number reads 0 and in_lineup reads false.
     */
    public LineUpInfo getLineup_info() {
        if (lineup_info == null) {
            lineup_info = new LineUpInfo();
        }
        return lineup_info;
    }

    public void setLineup_info(LineUpInfo lineup_info) {
        this.lineup_info = lineup_info;
    }

    /**
     * Non-static inner class, so each instance needs an enclosing MicLineInfo; getLineup_info
     * supplies it through the implicit this.
     */
    public class LineUpInfo {
        private int lineup_number;
        private boolean in_lineup;

        public int getLineup_number() {
            return lineup_number;
        }

        public void setLineup_number(int lineup_number) {
            this.lineup_number = lineup_number;
        }

        public boolean isIn_lineup() {
            return in_lineup;
        }

        public void setIn_lineup(boolean in_lineup) {
            this.in_lineup = in_lineup;
        }
    }

}
