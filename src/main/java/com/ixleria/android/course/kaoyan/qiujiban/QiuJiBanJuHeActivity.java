/*
 * Shows the course list for product 30002 inside the inherited aggregate screen, using
 * QiuJiBanJuHeFragment as its content. The list is loaded through the inherited presenter at three
 * points: on start, on return from the subject-choice web page (request 100), and on an RxBus
 * Message with what 1007. showChooseSubject sets finishOnCancel before opening that page. When the
 * page then closes without data, this screen closes too instead of reloading.
 */
package com.ixleria.android.course.kaoyan.qiujiban;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.ixleria.android.R;
import com.ixleria.android.course.kaoyan.ui.KaoYanJuHeActivity;
import com.ixleria.android.utils.UserHelper;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class QiuJiBanJuHeActivity  extends KaoYanJuHeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is kept in the inherited title field and also shown in titleView.
        title = getString(R.string.kaoyan_2018_count_down);
        titleView.setText(title);
        serviceViewPager.setIs2018KaoYan(false);
        subscribeEvents();
    }

    //显示Fragment
    @Override
    public void readExtras(Bundle arguments) {

        // replace swaps out any fragment already in framelayout instead of stacking a second one.
        courseFragment = QiuJiBanJuHeFragment.newInstance(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, courseFragment).commit();
    }

    //请求数据
    @Override
    public void onActivityCreate() {
        showLoading();
        // seasonId and productLine are inherited fields.
        presenter.loadCourse(30002, UserHelper.getUserId(), seasonId, productLine, true);
    }

    //选择课程返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100, which openChooseUrl uses, is handled, and the result code is
        // ignored. With finishOnCancel true and no data, the screen finishes. In every other case
        // the list reloads.
        if (requestCode == 100) {
            if (finishOnCancel && data == null) {
                finish();
            } else {
                showLoading();
                presenter.loadCourse(30002, UserHelper.getUserId(), seasonId, productLine, true);
            }
        }
    }

    private void subscribeEvents() {
        try {
            // Bus messages are moved to the main thread before they reach the presenter and the
            // loading view.
            RxBus.getInstance()
                    .toObservable(Message.class)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) {
                            trackSubscription(disposable);
                        }

                        private void trackSubscription(Disposable disposable) {
                            // Each subscription's Disposable is handed to addSubscrebe as soon as
                            // it subscribes.
                            addSubscrebe(disposable);
                        }
                    })
                    .subscribe(new Consumer<Message>() {

                        @Override
                        public void accept(Message message) {
                            onMessage(message);
                        }

                        private void onMessage(Message msg) {
                            // Only what 1007 triggers a reload; other values are ignored.
                            switch (msg.what) {
                                case 1007:
                                    showLoading();
                                    presenter.loadCourse(30002, UserHelper.getUserId(), seasonId, productLine, true);
                                    break;
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    //必选科目
    public void openChooseUrl(String url) {
        Bundle chooseBundle = new Bundle();
        chooseBundle.putString("intent_key_url", url);
        chooseBundle.putString("intent_key_title", getString(R.string.select_course));
        chooseBundle.putBoolean("intent_key_is_show_toolbar", true);
        // Request code 100 links this page to the branch in onActivityResult.
        getCommonPperation().openActivityForResult(WebViewActivity.class, 100, chooseBundle);
    }

    /**
     * Set when the list asks for a subject choice on load: a choice closed without a result then
     * closes this screen too.
     */
    private boolean finishOnCancel;

    @Override
    public void showChooseSubject(String url) {
        // Nothing in the shown code resets the flag, so once set it stays true for this activity.
        finishOnCancel = true;
        openChooseUrl(url);
    }

    @Override
    public int getCourseType() {
        return IxleriaDownLoadProductType.QIUJIBAN.code;
    }
}
