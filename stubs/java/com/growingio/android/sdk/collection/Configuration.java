// Stand-in for GrowingIO's Configuration (com.growingio.android:vds-android-agent): the settings the
// app hands to GrowingIO.startWithConfiguration. It keeps what it is given.
package com.growingio.android.sdk.collection;

public class Configuration {
    public boolean useId;
    public boolean trackAllFragments;
    public String channel;

    public Configuration useID() {
        useId = true;
        return this;
    }

    public Configuration trackAllFragments() {
        trackAllFragments = true;
        return this;
    }

    public Configuration setChannel(String channel) {
        this.channel = channel;
        return this;
    }
}
