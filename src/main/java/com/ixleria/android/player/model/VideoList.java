package com.ixleria.android.player.model;

import java.io.Serializable;
import java.util.List;

/**
 * A named list of videos (a unit or a set of downloaded nodes), handed to the players in a bundle.
 */
public class VideoList implements Serializable {
    public String name;
    private List<Video> videoList;

    public List<Video> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<Video> videoList) {
        this.videoList = videoList;
    }
}
