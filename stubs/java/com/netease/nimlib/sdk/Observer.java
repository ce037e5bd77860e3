// Stand-in for NetEase IM (NIM) SDK's Observer (com.netease.nimlib): receives IM events.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
