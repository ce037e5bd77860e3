/*
 * Plain holder, not Serializable, that pairs a product id and order number with a lesson id and
 * the best word and sentence scores, through getters and setters with no checks.
 */
package com.ixleria.android.kouyu.spoken.model;

/**
 * 上传数据大神分数
 */
public class UploadMaxScore {
    private long productId;   //产品id
    private String orderNo;   //订单号
    /**
     * An int, like TrainHomeData.lessonId, while productId is a long.
     */
    private int lessonId;
    private int wordMaxScore; //单词分数
    private int sentenceMaxScore; //句子分数
    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public int getWordMaxScore() {
        return wordMaxScore;
    }

    public void setWordMaxScore(int wordMaxScore) {
        this.wordMaxScore = wordMaxScore;
    }

    public int getSentenceMaxScore() {
        return sentenceMaxScore;
    }

    public void setSentenceMaxScore(int sentenceMaxScore) {
        this.sentenceMaxScore = sentenceMaxScore;
    }

}
