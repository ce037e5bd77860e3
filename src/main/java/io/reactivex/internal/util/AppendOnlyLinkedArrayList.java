/*
 * Holds elements in a growing chain of arrays. add fills the tail array and, once capacity slots
 * are used, links a new array through the full one's extra last slot. Traversals start at head,
 * read the first capacity slots of each array, then follow that link; a null slot ends the data.
 */
package io.reactivex.internal.util;

import io.reactivex.Observer;
import io.reactivex.functions.Predicate;

public class AppendOnlyLinkedArrayList<T> {
    final int capacity;
    final Object[] head;
    int size;
    Object[] tail;

    public interface ValuePredicate<T> extends Predicate<T> {
        @Override
        boolean test(T t);
    }

    public AppendOnlyLinkedArrayList(int i) {
        this.capacity = i;
        this.head = new Object[(i + 1)];
        this.tail = this.head;
    }

    public void add(T t) {
        int i = this.capacity;
        int i2 = this.size;
        // With capacity 4, the fifth add sees size 4, stores a new array in tail[4] and puts the
        // element at index 0 of it, so size becomes 1; size counts only the tail array.
        if (i2 == i) {
            // the last slot of a full array links to the next array
            Object[] obj = new Object[(i + 1)];
            this.tail[i] = obj;
            this.tail = obj;
            i2 = 0;
        }
        this.tail[i2] = t;
        this.size = i2 + 1;
    }

    /**
     * Overwrites slot 0 of head; size is unchanged, so this replaces the first element rather than
     * adding one.
     */
    public void setFirst(T t) {
        this.head[0] = t;
    }

    public void forEachWhile(ValuePredicate<? super T> valuePredicate) {
        Object[] objArr = this.head;
        int i = this.capacity;
        while (true) {
            if (objArr == null) {
                return;
            }
            for (int i2 = 0; i2 < i; i2++) {
                Object obj = objArr[i2];
                if (obj == null || valuePredicate.test((T) obj)) {
                    return;
                }
            }
            objArr = (Object[]) objArr[i];
        }
    }

    public <U> boolean accept(Observer<? super U> observer) {
        Object[] objArr = this.head;
        int i = this.capacity;
        while (true) {
            if (objArr == null) {
                return false;
            }
            for (int i2 = 0; i2 < i; i2++) {
                Object obj = objArr[i2];
                if (obj == null) {
                    return false;
                }
                // Returns true at the first element for which acceptFull returns true; a null slot
                // or the end of the chain returns false.
                if (NotificationLite.acceptFull(obj, observer)) {
                    return true;
                }
            }
            objArr = (Object[]) objArr[i];
        }
    }
}
