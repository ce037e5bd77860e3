/*
 * Loads a product's attachment list, merges in the local download state of each resource, drops
 * hidden resources and posts the result to the view. The loader runs inside an Observable
 * subscribed on a computation thread, and its success callback emits the response into the chain.
 * Two map steps then run in order: the first copies matching download records onto the resource
 * beans, and the second removes beans that are not to be displayed. The main-thread subscriber
 * wraps the response in an EventMessage for the view, while failures hide the loading indicator
 * and show a toast.
 */
package com.ixleria.android.libattachment.ui;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.libattachment.loader.AttachmentLoader;
import com.ixleria.android.libattachment.model.AttachmentResponse;
import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;

/**
 * Every path that touches the view checks getView() for null first, because the view may be gone
 * when an asynchronous result arrives.
 */
public class AttachmentPresenter extends BasePresenter<BaseView> {

    /**
     * userId, sid, productId, params and isTopic are handed unchanged to AttachmentLoader;
     * productId is also used below to look up download records.
     */
    public void loadAttachments(final long userId, final String sid, final long productId, final Map<String, String> params, final boolean isTopic) {
        addSubscrebe(Observable.create(new ObservableOnSubscribe<AttachmentResponse>() {
            @Override
            public void subscribe(final ObservableEmitter<AttachmentResponse> emitter) throws Exception {
                new AttachmentLoader(userId, sid, productId, params).load(new LoadCallback() {
                    @Override
                    public void onLoadSuccess(Object response) {
                        deliver((AttachmentResponse)response);
                    }

                    public void deliver(AttachmentResponse response) {
                        // Emits only while the subscriber is still attached, so a result arriving
                        // after disposal is dropped.
                        if (null != emitter && ! emitter.isDisposed()) {
                            emitter.onNext(response);
                        }
                    }

                    @Override
                    public void onLoadFail(IxleriaException ex) {
                        // A load failure does not go through the emitter, so the stream's error
                        // consumer below never sees it; the view is updated from a task posted to
                        // the main-thread scheduler instead.
                        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                            @Override
                            public void run() {
                                if(getView()!=null) {
                                    getView().hideLoading();
                                    getView().toast(ex.getDetail());
                                }
                            }
                        });
                    }
                },isTopic);
            }
        }).map(new Function<AttachmentResponse, AttachmentResponse>() {
            @Override
            public AttachmentResponse apply(AttachmentResponse response) throws Exception {
                // Merging runs only when the response, its obj and its resource list are all
                // present; otherwise the response passes through unchanged.
                if (null != response && null != response.getObj() && null != response.getObj().getResources()) {
                    //check download state
                    List<IxleriaDownLoadInfo> kinfoList = DownLoadDao.queryByUserId(AppPrefs.getUserId(), productId);
                    // Every download record is compared with every resource, so the cost grows
                    // with records times resources; records are queried with the user id stored in
                    // AppPrefs, not the userId argument, and filtered by productId.
                    for (IxleriaDownLoadInfo kinfo : kinfoList)
                    for (AttachmentResponse.ObjBean.ResourcesBean bean : response.getObj().getResources()) {
                        // A record matches when its task id equals the resource id; the record's
                        // priority, category, total size and name are then copied into the bean's
                        // FromD fields, and a later matching record overwrites an earlier one.
                        if (kinfo.getTaskId() == bean.getId()) {
                            bean.setDownloadStateFromD(kinfo.getPriority());
                            bean.setDownloadRootDirFromD(kinfo.getCategory());
                            bean.setProductIdFromD(kinfo.getTotalSize());
                            bean.setNameFromD(kinfo.getName());
                        }
                    }
                }
                return response;
            }
        }).map(new Function<AttachmentResponse, AttachmentResponse>() {
            @Override
            public AttachmentResponse apply(AttachmentResponse response) throws Exception {
                // Filtering runs after the merge, so the merge also visits beans that are removed
                // here.
                if (null != response && null != response.getObj() && null != response.getObj().getResources()) {
                    // Removal goes through the iterator because removing from the list inside a
                    // for-each loop would throw ConcurrentModificationException.
                    Iterator<AttachmentResponse.ObjBean.ResourcesBean> it = response.getObj().getResources().iterator();
                    while (it.hasNext()) {
                        AttachmentResponse.ObjBean.ResourcesBean bean = it.next();
                        if (!bean.isDisplay()) {
                            it.remove();
                        }
                    }
                }
                return response;
            }
        }).subscribeOn(Schedulers.computation())
          .observeOn(AndroidSchedulers.mainThread(), true)
          .subscribe(new Consumer<AttachmentResponse>() {
              // Runs on the main thread because of observeOn, which was given delayError true, so
              // an error is delivered only after results already queued.
              @Override
              public void accept(AttachmentResponse response) throws Exception {
                  showResult(response);
              }

              public void showResult(AttachmentResponse response) {
                  if(null != getView()) {
                      EventMessage message = EventMessage.obtain(getView());
                      // message code for a loaded attachment list
                      message.what = 10040;
                      message.obj = response;
                      message.send();
                  }
              }
          },new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            // Reached for exceptions thrown inside the chain, such as from the loader's subscribe
            // call or a map step; the toast shows the throwable's message.
            showError(e);
        }

        public void showError(Throwable error) {
                if(getView()!=null) {
                    getView().hideLoading();
                    getView().toast(error.getMessage());
                }
        }
    }));
    }
}
