/*
 * Holds a ranking snapshot: current and previous rank and score, a score gap and a size, all plain
 * ints that read 0 until set.
 */
package com.nortarex.app.live.bean;

/**
 * Describe : 排行榜信息
 */
public class RankBean {

    private int ranking;
    private int score;
    /**
     * Unset previous values read 0, which cannot be told apart from a real zero.
     */
    private int previous_ranking;
    private int previous_score;
    /**
     * Stored as given; nothing here derives it from score or the previous values.
     */
    private int score_behind;
    private int size;

    public int getScore_behind() {
        return score_behind;
    }

    public void setScore_behind(int score_behind) {
        this.score_behind = score_behind;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getRanking() {
        return ranking;
    }

    public void setRanking(int ranking) {
        this.ranking = ranking;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getPrevious_ranking() {
        return previous_ranking;
    }

    public void setPrevious_ranking(int previous_ranking) {
        this.previous_ranking = previous_ranking;
    }

    public int getPrevious_score() {
        return previous_score;
    }

    public void setPrevious_score(int previous_score) {
        this.previous_score = previous_score;
    }
}
