/*
 * Subscribes an Integer consumer through getInstance().toObservable and a String consumer through
 * getDefault().on, then posts one event of each type. It disposes the Integer subscription before
 * posting a second code, and the lists show each consumer got only its own type. The assertions
 * follow the posts with no wait, so delivery is expected on the posting thread.
 */
package com.ixleria.android.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class RxBusTest {

    @Test
    public void deliversEachEventToTheSubscribersOfItsTypeWhileSubscribed() {
        final List<Integer> codes = new ArrayList<>();
        final List<String> texts = new ArrayList<>();
        Disposable codeSub = RxBus.getInstance().toObservable(Integer.class).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer code) {
                codes.add(code);
            }
        });
        Disposable textSub = RxBus.getDefault().on(String.class).subscribe(new Consumer<String>() {
            @Override
            public void accept(String text) {
                texts.add(text);
            }
        });

        RxBus.getInstance().post(10001);
        RxBus.getDefault().send("refresh");
        codeSub.dispose();
        // Posted after codeSub is disposed, so codes must stay at one element.
        RxBus.getInstance().post(9708);
        textSub.dispose();

        assertEquals(1, codes.size());
        assertEquals(Integer.valueOf(10001), codes.get(0));
        assertEquals(1, texts.size());
        assertEquals("refresh", texts.get(0));
    }
}
