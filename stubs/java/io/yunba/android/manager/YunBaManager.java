// Stand-in for the YunBa push SDK (not served by any registry here; push is not rebuilt): only the
// broadcast actions and extra keys that the app's receiver reads. Nothing here connects or sends.
package io.yunba.android.manager;

public class YunBaManager {
    /** Broadcast of a message that arrived on a topic. */
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    /** Broadcast of a presence event on a topic. */
    public static final String PRESENCE_RECEIVED_ACTION = "io.yunba.android.PRESENCE_RECEIVED_ACTION";
    /** Extra: the topic. */
    public static final String MQTT_TOPIC = "topic";
    /** Extra: the message text. */
    public static final String MQTT_MSG = "message";
}
