/*
 * Extends RoomRankItemBean with one int, score_behind, which is read and written as stored and
 * reads 0 until set.
 */
package com.nortarex.app.live.bean;

/**
 * Describe : 房间的排行榜
 */
public class RoomRankBean extends RoomRankItemBean {

    private int score_behind;

    public int getScore_behind() {
        return score_behind;
    }

    public void setScore_behind(int score_behind) {
        this.score_behind = score_behind;
    }
}
