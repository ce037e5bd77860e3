/*
 * Holds a teacher's profile answer. Its ObjBean carries the name, highlight and profile text, plus
 * the minPhoto, audio and video addresses as strings. Every field is null until set and nothing
 * here checks any of them, so a screen must treat each one as optional.
 */
package com.ixleria.android.fudaofuwu.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher's profile with audio and video (/ixleria/teacher/{teacherId}/detail).
 */
public class TeacherDetailResponse extends BaseResponseMode implements Serializable {
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean implements Serializable {
        private String name;
        private String highlight;
        private String profile;
        private String minPhoto;
        /**
         * audioUrl and videoUrl are plain strings that are not parsed or validated here, so an
         * empty or malformed value reaches whatever code uses it.
         */
        private String audioUrl;
        private String videoUrl;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHighlight() {
            return highlight;
        }

        public void setHighlight(String highlight) {
            this.highlight = highlight;
        }

        public String getProfile() {
            return profile;
        }

        public void setProfile(String profile) {
            this.profile = profile;
        }

        public String getMinPhoto() {
            return minPhoto;
        }

        public void setMinPhoto(String minPhoto) {
            this.minPhoto = minPhoto;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public void setAudioUrl(String audioUrl) {
            this.audioUrl = audioUrl;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
