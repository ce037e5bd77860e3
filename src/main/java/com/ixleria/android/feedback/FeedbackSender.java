/*
 * Fluent builder for a feedback report. FeedbackSenderBuilder creates one FeedbackRequest up
 * front, and each setter writes straight into it, turning enum arguments into their integer codes.
 * build wraps that same request and the toast flag in a FeedbackSender, whose send hands both to
 * FeedbackRequest.send. Nothing is copied, so setters called on the builder after build still
 * change what a built sender posts.
 */
package com.ixleria.android.feedback;

public class FeedbackSender {
    /**
     * Controls only the success and network-failure toasts; false unless setShowToast(true) is
     * called.
     */
    private boolean showToast;
    private FeedbackRequest request;

    /**
     * A request passed here directly can be sent without the builder; with a null request, send
     * does nothing.
     */
    public FeedbackSender(FeedbackRequest request, boolean showToast) {
        this.showToast = showToast;
        this.request = request;
    }

    public static class FeedbackSenderBuilder {
        private boolean showToast;
        private FeedbackRequest request;

        /**
         * The request exists from the start, so setters may run in any order, and unset fields
         * keep FeedbackRequest's defaults.
         */
        public FeedbackSenderBuilder() {
            request = new FeedbackRequest();
        }

        public FeedbackSenderBuilder setShowToast(boolean showToast) {
            this.showToast = showToast;
            return this;
        }

        /**
         * Reads the enum's code, so a null argument throws NullPointerException; setErrorType and
         * setType behave the same way.
         */
        public FeedbackSenderBuilder setCourseType(FeedBackCourseType courseType) {
            request.setCourseType(courseType.code);
            return this;
        }

        public FeedbackSenderBuilder setErrorCode(int errorCode) {
            request.setErrorCode(errorCode);
            return this;
        }

        public FeedbackSenderBuilder setErrorDesc(String errorDesc) {
            request.setErrorDesc(errorDesc);
            return this;
        }

        public FeedbackSenderBuilder setErrorType(FeedBackErrorType errorType) {
            request.setErrorType(errorType.code);
            return this;
        }

        public FeedbackSenderBuilder setErrorUrl(String errorUrl) {
            request.setErrorUrl(errorUrl);
            return this;
        }

        public FeedbackSenderBuilder setFeedbackDesc(String feedbackDesc) {
            request.setFeedbackDesc(feedbackDesc);
            return this;
        }

        public FeedbackSenderBuilder setFeedbackType(int feedbackType) {
            request.setFeedbackType(feedbackType);
            return this;
        }

        public FeedbackSenderBuilder setNodeId(long nodeId) {
            request.setNodeId(nodeId);
            return this;
        }

        public FeedbackSenderBuilder setProductId(long productId) {
            request.setProductId(productId);
            return this;
        }

        public FeedbackSenderBuilder setUnitId(long unitId) {
            request.setUnitId(unitId);
            return this;
        }

        public FeedbackSenderBuilder setCourseId(long courseId) {
            request.setCourseId(courseId);
            return this;
        }

        public FeedbackSenderBuilder setPhoneBrand(String phoneBrand) {
            request.setPhoneBrand(phoneBrand);
            return this;
        }

        public FeedbackSenderBuilder setSystemVersion(String systemVersion) {
            request.setSystemVersion(systemVersion);
            return this;
        }

        public FeedbackSenderBuilder setType(FeedBackType type) {
            request.setType(type.code);
            return this;
        }

        public FeedbackSenderBuilder setHlsType(int hlsType) {
            request.setHlsType(hlsType);
            return this;
        }
        /**
         * 1、使用播放器的时候，此处传入播放器内部获取到的视频播放时间轴的进度
         * 如：05:00/20:00
         * 2、使用SDK下载的时候，此处可以传入一个自定义的字符串，如：地址+端口
         */
        public FeedbackSenderBuilder setTimeSpeed(String timeSpeed) {
            request.setTimeSpeed(timeSpeed);
            return this;
        }

        /**
         * 分辨率，如：1024*768
         */
        public FeedbackSenderBuilder setResolPower(String resolPower) {
            request.setResolPower(resolPower);
            return this;
        }

        /**
         * 网络类型，如：Wifi、2G、3G、4G、GPRS、无法检测
         */
        public FeedbackSenderBuilder setNetType(String netType) {
            request.setNetType(netType);
            return this;
        }

        /**
         * 建议传入可用空间，如：10M
         */
        public FeedbackSenderBuilder setDiskSpace(String diskSpace) {
            request.setDiskSpace(diskSpace);
            return this;
        }

        /**
         * Calling build twice gives two senders that share one request object.
         */
        public FeedbackSender build() {
            return new FeedbackSender(request, showToast);
        }
    }

    /**
     * Each call posts the request's current values again.
     */
    public void send() {
        if (request != null) {
            request.send(showToast);
        }
    }

}
