package com.nortarex.app.live.bean;

/**
 * A row of the wealth ranking: the user with rank and score.
 */
public class WealthRankBean extends UserBean {
    private int ranking;
    private long score;

    public int getRanking() { return ranking; }
    public void setRanking(int ranking) { this.ranking = ranking; }
    public long getScore() { return score; }
    public void setScore(long score) { this.score = score; }
}
