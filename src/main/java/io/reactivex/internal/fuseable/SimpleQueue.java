/*
 * Minimal queue contract: offer adds an element, poll removes one and may throw IOException.
 */
package io.reactivex.internal.fuseable;

import java.io.IOException;

public interface SimpleQueue<T> {
    void clear();

    boolean isEmpty();

    boolean offer(T t);

    T poll() throws IOException;
}
