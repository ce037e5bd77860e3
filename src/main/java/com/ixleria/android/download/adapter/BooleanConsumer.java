/*
 * RxJava consumer that accepts a Boolean result and discards it.
 */
package com.ixleria.android.download.adapter;

class BooleanConsumer implements io.reactivex.functions.Consumer<Boolean> {
    @Override
    public void accept(Boolean o) {
        // 结果无需处理
    }
}
