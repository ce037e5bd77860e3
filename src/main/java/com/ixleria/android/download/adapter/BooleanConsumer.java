package com.ixleria.android.download.adapter;

class BooleanConsumer implements io.reactivex.b.d<Boolean> {
    @Override
    public void accept(Boolean o) {
        // 结果无需处理
    }
}
