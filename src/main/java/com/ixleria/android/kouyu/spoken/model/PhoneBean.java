package com.ixleria.android.kouyu.spoken.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One phone of a scored word, as the speech engine answers it: its symbol ("char") and score.
 */
public class PhoneBean implements Serializable {
    @SerializedName("char")
    private String charX;
    private int score;

    public String getCharX() {
        return charX;
    }

    public void setCharX(String charX) {
        this.charX = charX;
    }

    public int getScore() {
        return score;
    }

    @Override
    public String toString() {
        return "PhoneBean{char='" + charX + "', score=" + score + '}';
    }
}
