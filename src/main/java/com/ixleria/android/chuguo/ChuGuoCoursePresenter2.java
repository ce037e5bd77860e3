package com.ixleria.android.chuguo;

import com.ixleria.android.chuguo.data.ChuGuoCourseFetchTask;
import com.ixleria.android.chuguo.model.ChuGuoCourseResponse;
import com.ixleria.android.message.EventMessage;

import io.reactivex.disposables.b;
import io.reactivex.e_2;

/**
 * Overrides loadCourse so the course is read by a ChuGuoCourseFetchTask for the given key and id,
 * and the result is posted to the view as message 10002.
 */
public class ChuGuoCoursePresenter2 extends ChuGuoCoursePresenter {

    @Override
    public void loadCourse(final String key, final long id) {
        e_2.a(new io.reactivex.g<ChuGuoCourseResponse>() {
            @Override
            public void subscribe(io.reactivex.f<ChuGuoCourseResponse> emitter) {
                ChuGuoCourseResponse response = new ChuGuoCourseFetchTask(key, id).execute();
                if (emitter != null) emitter.a(response);
            }
        }).b(io.reactivex.e.a_2.a()).a(io.reactivex.a.b.a_2.a())
                .b(new io.reactivex.b.d<b>() {
                    @Override
                    public void accept(b disposable) {
                        // Hands the disposable to addSubscrebe so this request is tracked with the
                        // presenter's other subscriptions.
                        addDisposable(disposable);
                    }

                    public void addDisposable(b disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .c(new io.reactivex.b.d<ChuGuoCourseResponse>() {
                    @Override
                    public void accept(ChuGuoCourseResponse courseResponse) {
                        sendResponse(courseResponse);
                    }

                    public void sendResponse(ChuGuoCourseResponse courseResponse) {
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 10002;
                        message.obj = courseResponse;
                        message.send();
                    }
                });
    }
}
