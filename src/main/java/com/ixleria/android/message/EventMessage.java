package com.ixleria.android.message;

import android.os.Handler;
import android.os.Looper;

/**
 * A result sent from a presenter to its view: what tells the result apart, obj and the other
 * fields carry it. send() delivers at once on the main thread (else posts to it);
 * post() always delivers later on the main thread. Nothing is delivered without a target.
 */
public class EventMessage {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public int what;
    public int arg1;
    public Object obj;
    public Object obj2;
    public Object obj3;
    public Object arg;
    public Object extra;
    public Object tag;
    public boolean flag;
    public boolean autoSelect;
    public boolean notifyPlayer;
    public boolean isRefresh;
    public boolean isFirstLoad;
    public boolean isLoading;
    public boolean isPlayer;
    public Object downloads;
    public Object caches;

    private BaseView target;

    public static EventMessage obtain() {
        return new EventMessage();
    }

    public static EventMessage obtain(BaseView target) {
        EventMessage message = new EventMessage();
        message.target = target;
        return message;
    }

    public static EventMessage create(BaseView target) {
        return obtain(target);
    }

    public BaseView getTarget() {
        return target;
    }

    public void send() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch();
        } else {
            post();
        }
    }

    public void sendToTarget() {
        send();
    }

    public void post() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        });
    }

    public void dispatch() {
        if (target != null) {
            target.handleMessage(this);
        }
    }
}
