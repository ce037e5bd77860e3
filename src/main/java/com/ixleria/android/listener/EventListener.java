/*
 * Receives the EventMessage objects that presenters post for a view.
 */
package com.ixleria.android.listener;

import com.ixleria.android.message.EventMessage;

public interface EventListener {
    public void onEvent(EventMessage message);
}
