/*
 * Base screen for course node lists that reacts to app-wide messages instead of direct callbacks.
 * On creation it subscribes to every Message posted on the RxBus and handles them on the main
 * thread. Each message's what code routes it to one of four things: refreshing course state
 * through courseManager, calling one of the abstract node hooks, changing the adapter's selected
 * id, or the download toggle, which is followed by a reply message. The handler reads
 * courseManager, course, nodes and nodeAdapter, so a subclass must assign them before a matching
 * message arrives.
 */
package com.ixleria.android;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.course.CoursePresenter;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.utils.RxBus;
import com.download.DownloadManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseNodeActivity<TCourse, TNode> extends BaseActivity {
    protected DownloadManager downloader;
    protected CoursePresenter<TCourse, TNode> courseManager;
    protected List<TNode> nodes = new ArrayList<>();
    protected TCourse course;
    protected long courseId;
    protected CourseNodeAdapter<TNode> nodeAdapter;
    protected RecyclerView recyclerView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super so the subscription exists for the rest of the screen's life. A
        // subclass override of subscribeEvents that does not call super loses all of the dispatch
        // below.
        subscribeEvents();
    }

    protected void subscribeEvents() {
        RxBus.getDefault().toObservable(Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        // The subscription is handed to addSubscrebe as soon as it is made, so
                        // BaseActivity holds its Disposable.
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Message>() {
                    @Override
                    public void accept(Message msg) {
                        // Codes not listed here are dropped silently. That includes the code this
                        // class posts itself in sendDownloadState.
                        switch (msg.what) {
                            case 1022:
                            case 1023:
                                // Both codes take the same path: course and nodes are passed to
                                // the presenter as they currently stand.
                                courseManager.refushCourseState(course, nodes);
                                break;
                            case 10036:
                                // The cast to TNode is unchecked, so a payload of another type
                                // fails only later, where the hook uses it.
                                TNode actionNode = (TNode) msg.obj;
                                onNodeAction(actionNode);
                                break;
                            case 10034:
                                TNode selectedNode = (TNode) msg.obj;
                                onNodeClick(selectedNode);
                                break;
                            case 10037:
                                // The payload is unboxed from Long, so any other type throws here.
                                // The stored courseId is then marked as selected in the adapter,
                                // and the list is redrawn.
                                courseId = (long) msg.obj;
                                nodeAdapter.setSelectedId(courseId);
                                nodeAdapter.refresh();
                                break;
                            case 10035:
                                TNode node = (TNode) msg.obj;
                                // arg1 equal to 1 means checked; any other value means unchecked.
                                onBtnDownLoadClick(node, (msg.arg1 == 1));
                                // Posted after the hook returns, so the node sent out already
                                // carries whatever state onBtnDownLoadClick gave it.
                                sendDownloadState(node);
                                break;
                        }
                    }
                });
    }

    /**
     * Wraps the node in a pooled Message under its own code and posts it back on the same bus.
     */
    private void sendDownloadState(TNode node) {
        Message message = Message.obtain();
        message.what = 11034;
        message.obj = node;
        RxBus.getDefault().post(message);
    }

    /**
     * 单击节点
     */
    protected abstract void onNodeClick(TNode node);

    /**
     * 节点上的按钮事件
     */
    protected abstract void onNodeAction(TNode node);

    /**
     * 选中或取消选中下载按钮
     */
    public abstract void onBtnDownLoadClick(TNode node, boolean isChecked);
}
