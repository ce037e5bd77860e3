/*
 * Holds a bought-items result as two download-page strings plus ten lists of Bought, paired as an
 * enabled list and an overdue list for each of five groups. Every field is a plain reference with
 * a getter and setter and no logic. Whatever a setter is given, including null or a list the
 * caller goes on changing, is exactly what the matching getter hands back.
 */
package com.ixleria.android.model;

import java.util.List;

public class BoughtList {

    /**
     * Stays null until its setter runs; nothing here supplies a default page.
     */
    private String gaoKaoDownloadPage;
    private String kaoYanDownloadPage;

    /**
     * Each of the ten lists starts null, not empty, so a reader must check for null before
     * iterating or calling size.
     */
    private List<Bought> ajkfAccountsEnabled;
    /**
     * The enabled and overdue lists are separate fields; nothing here stops one Bought from
     * appearing in both, or moves items from one to the other.
     */
    private List<Bought> ajkfAccountsOverdue;
    private List<Bought> dongbikaAccountsEnabled;
    private List<Bought> dongbikaAccountsOverdue;
    private List<Bought> periodAccountsEnabled;
    private List<Bought> periodAccountsOverdue;
    private List<Bought> yidongAccountsEnabled;
    private List<Bought> yidongAccountsOverdue;
    private List<Bought> zhiboAccountsEnabled;
    private List<Bought> zhiboAccountsOverdue;



    public String getGaoKaoDownloadPage() {
        return gaoKaoDownloadPage;
    }

    public void setGaoKaoDownloadPage(String gaoKaoDownloadPage) {
        this.gaoKaoDownloadPage = gaoKaoDownloadPage;
    }

    public String getKaoYanDownloadPage() {
        return kaoYanDownloadPage;
    }

    public void setKaoYanDownloadPage(String kaoYanDownloadPage) {
        this.kaoYanDownloadPage = kaoYanDownloadPage;
    }

    /**
     * The setter stores the caller's list itself, so later changes the caller makes to that list
     * show through getAjkfAccountsEnabled.
     */
    public void setAjkfAccountsEnabled(List<Bought> ajkfAccountsEnabled) {
        this.ajkfAccountsEnabled = ajkfAccountsEnabled;
    }

    public List<Bought> getAjkfAccountsEnabled() {
        return ajkfAccountsEnabled;
    }

    public void setAjkfAccountsOverdue(List<Bought> ajkfAccountsOverdue) {
        this.ajkfAccountsOverdue = ajkfAccountsOverdue;
    }

    public List<Bought> getAjkfAccountsOverdue() {
        return ajkfAccountsOverdue;
    }

    public void setDongbikaAccountsEnabled(List<Bought> dongbikaAccountsEnabled) {
        this.dongbikaAccountsEnabled = dongbikaAccountsEnabled;
    }

    public List<Bought> getDongbikaAccountsEnabled() {
        return dongbikaAccountsEnabled;
    }

    public void setDongbikaAccountsOverdue(List<Bought> dongbikaAccountsOverdue) {
        this.dongbikaAccountsOverdue = dongbikaAccountsOverdue;
    }

    public List<Bought> getDongbikaAccountsOverdue() {
        return dongbikaAccountsOverdue;
    }

    public void setPeriodAccountsEnabled(List<Bought> periodAccountsEnabled) {
        this.periodAccountsEnabled = periodAccountsEnabled;
    }

    public List<Bought> getPeriodAccountsEnabled() {
        return periodAccountsEnabled;
    }

    public void setPeriodAccountsOverdue(List<Bought> periodAccountsOverdue) {
        this.periodAccountsOverdue = periodAccountsOverdue;
    }

    public List<Bought> getPeriodAccountsOverdue() {
        return periodAccountsOverdue;
    }

    public void setYidongAccountsEnabled(List<Bought> yidongAccountsEnabled) {
        this.yidongAccountsEnabled = yidongAccountsEnabled;
    }

    public List<Bought> getYidongAccountsEnabled() {
        return yidongAccountsEnabled;
    }

    public void setYidongAccountsOverdue(List<Bought> yidongAccountsOverdue) {
        this.yidongAccountsOverdue = yidongAccountsOverdue;
    }

    public List<Bought> getYidongAccountsOverdue() {
        return yidongAccountsOverdue;
    }

    public void setZhiboAccountsEnabled(List<Bought> zhiboAccountsEnabled) {
        this.zhiboAccountsEnabled = zhiboAccountsEnabled;
    }

    public List<Bought> getZhiboAccountsEnabled() {
        return zhiboAccountsEnabled;
    }

    public void setZhiboAccountsOverdue(List<Bought> zhiboAccountsOverdue) {
        this.zhiboAccountsOverdue = zhiboAccountsOverdue;
    }

    /**
     * Like every getter here, returns the stored reference, so a caller that modifies the returned
     * list changes this object's state.
     */
    public List<Bought> getZhiboAccountsOverdue() {
        return zhiboAccountsOverdue;
    }
}
