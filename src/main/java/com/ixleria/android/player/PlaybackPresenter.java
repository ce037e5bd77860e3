package com.ixleria.android.player;

/**
 * The old player screen's presenter: the site list and the record of what was last played.
 */
public interface PlaybackPresenter {
    void attachView(PlaybackControlListener view);

    void loadSites();

    void recordKnowledge(long knowledgeId, String accountId);

    void recordNode(long courseId, long nodeId);

    void recordCourse(long courseId);
}
