package com.ixleria.android.model;

/** A page the server names for a unit (an exam, its result, the wrong-answer book): its address and title. */
public class StringResponse {
    private final String url;
    private final String name;

    public StringResponse(String url, String name) {
        this.url = url;
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public String getName() {
        return name;
    }
}
