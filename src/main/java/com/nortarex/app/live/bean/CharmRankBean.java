package com.nortarex.app.live.bean;

/**
 * A row of the charm ranking: the user with rank and score.
 */
public class CharmRankBean extends UserBean {
    private int ranking;
    private long score;

    public int getRanking() { return ranking; }
    public void setRanking(int ranking) { this.ranking = ranking; }
    public long getScore() { return score; }
    public void setScore(long score) { this.score = score; }
}
