/*
 * Serializable record for one word: id, text, phonetic, translation and audio URL, plus state
 * fields for playback, local and network recording locations, scoring and a URL error flag, and a
 * list of PhoneBean entries. PracticesBean embeds it as its practiceWord. toString renders the
 * fields as one line for logging.
 */
package com.ixleria.android.kouyu.spoken.model;

import java.io.Serializable;
import java.util.List;

public class WordsBean implements Serializable {
    private int wordId;
    private String wordName;
    private String wordPhone;
    private String wordTranslate;
    private String wordVoiceUrl;
    /**
     * Playback state kept in the same object as the server data. It is not transient, so Java
     * serialization writes it along with the rest.
     */
    private boolean isPlaying;
    private String wordLocalUrl;
    private String wordNetUrl;
    /**
     * score defaults to 0, so this flag lets a real score of zero be told apart from no score yet.
     */
    private boolean hasScore;
    /**
     * The accessors are isErrorUrl/setErrorUrl, so bean tools name this property errorUrl.
     */
    private boolean isErrorUrl;
    private int score;
    /**
     * For Java serialization of a WordsBean whose list is non-null, PhoneBean and the list
     * implementation must both be Serializable.
     */
    private List<PhoneBean> phone;

    public int getWordId() {
        return wordId;
    }

    public void setWordId(int wordId) {
        this.wordId = wordId;
    }

    public String getWordName() {
        return wordName;
    }

    public void setWordName(String wordName) {
        this.wordName = wordName;
    }

    public String getWordPhone() {
        return wordPhone;
    }

    public void setWordPhone(String wordPhone) {
        this.wordPhone = wordPhone;
    }

    public String getWordTranslate() {
        return wordTranslate;
    }

    public void setWordTranslate(String wordTranslate) {
        this.wordTranslate = wordTranslate;
    }

    public String getWordVoiceUrl() {
        return wordVoiceUrl;
    }

    public void setWordVoiceUrl(String wordVoiceUrl) {
        this.wordVoiceUrl = wordVoiceUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getWordLocalUrl() {
        return wordLocalUrl;
    }

    public void setWordLocalUrl(String wordLocalUrl) {
        this.wordLocalUrl = wordLocalUrl;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public boolean isHasScore() {
        return hasScore;
    }

    public void setHasScore(boolean hasScore) {
        this.hasScore = hasScore;
    }

    public String getWordNetUrl() {
        return wordNetUrl;
    }

    public void setWordNetUrl(String wordNetUrl) {
        this.wordNetUrl = wordNetUrl;
    }

    public List<PhoneBean> getPhone() {
        return phone;
    }

    public void setPhone(List<PhoneBean> phone) {
        this.phone = phone;
    }

    public boolean isErrorUrl() {
        return isErrorUrl;
    }

    public void setErrorUrl(boolean errorUrl) {
        isErrorUrl = errorUrl;
    }

    @Override
    public String toString() {
        // Includes every field except isErrorUrl. The phone list is rendered through
        // List.toString, which calls each PhoneBean's own toString.
        return "WordsBean{" +
                "wordId=" + wordId +
                ", wordName='" + wordName + '\'' +
                ", wordPhone='" + wordPhone + '\'' +
                ", wordTranslate='" + wordTranslate + '\'' +
                ", wordVoiceUrl='" + wordVoiceUrl + '\'' +
                ", isPlaying=" + isPlaying +
                ", wordLocalUrl='" + wordLocalUrl + '\'' +
                ", wordNetUrl='" + wordNetUrl + '\'' +
                ", hasScore=" + hasScore +
                ", score=" + score +
                ", phone=" + phone +
                '}';
    }

}
