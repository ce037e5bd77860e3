/*
 * Lists a lesson's keywords and sentences in a two-group list that stays expanded, and plays an
 * item's audio when it is tapped. onCreate reads the lesson identifiers, builds the list, starts a
 * presenter that loads the lesson detail, creates the audio player with this activity as its
 * listener, and subscribes to bus messages. The loaded detail comes back through handleMessage,
 * which fills the adapter groups. Playing state lives on the beans in the adapter: a tap clears
 * it, marks the tapped item and loads its audio, and completion, error and pause clear it again.
 */
package com.ixleria.android.kouyu.sentence;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.audio.AudioPlayer;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.RxBus;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.HashMap;

public class SenMainActivity extends BaseActivity implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener,ExpandableListView.OnChildClickListener,BaseView{

    private ExpandableListView expandList;
    private SenExpandAdapter expandAdapter;
    private SentenceDetailPresenter presenter;
    private long productId;
    private String orderNo;
    private int lessonId;
    //播放器
    private AudioPlayer audioController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: the lesson id must be read before the presenter loads the detail,
        // and the adapter must exist before the detail is delivered to handleMessage.
        readIntent();
        initViews();
        initPresenter();
        initAudio();
        subscribeMessages();
    }

    private void subscribeMessages(){
        try {
            // Bus messages are observed on the main thread because the handler can finish the
            // activity. The subscription is handed to addSubscrebe.
            RxBus.getDefault().toObservable(Message.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<io.reactivex.disposables.Disposable>() {
                @Override
                public void accept(io.reactivex.disposables.Disposable disposable) throws Exception {
                    addSubscrebe(disposable);
                }
            }).subscribe(new Consumer<Message>() {


                @Override
                public void accept(Message msg) throws Exception {
                    onMessage(msg);
                }

                public void onMessage(Message msg){
                    switch (msg.what) {
                        // Message code 1014 closes this screen, and every other code is ignored.
                        case 1014:
                            finish();
                            break;
                        default:
                            break;
                    }
                }
            });
        }catch (Exception e){

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the foreground stops audio and resets every animated icon to the still one.
        if (audioController!=null) {
            audioController.stop(false);
        }
        expandAdapter.clearPlaying();
        expandAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioController!=null) {
            audioController.release();
        }
        if (presenter!=null) {
            presenter.detachView();
            presenter = null;
        }
    }

    private void initAudio(){
        audioController=new AudioPlayer(this,this,this,this);
    }

    private void readIntent(){
        Bundle bundle=getIntent().getExtras();
        if (bundle!=null){
            // If extras are missing, the order number stays empty and the numeric ids stay at
            // zero.
            orderNo=bundle.getString("orderNo","");
            productId=bundle.getLong("product_id");
            lessonId=bundle.getInt("lessonId");
        }
    }

    private void initPresenter() {
        presenter=new SentenceDetailPresenter();
        presenter.attachView(this);
        presenter.loadDetail(lessonId,new HashMap<>());
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sen_main;
    }

    private void initViews() {
        getCommonPperation().setTitle("学习内容");
        expandList= findViewById(R.id.expand_list);
        findViewById(R.id.btn_start).setOnClickListener(SenMainActivity.this);
        expandAdapter=new SenExpandAdapter();
        expandList.setAdapter(expandAdapter);
        expandList.setOnChildClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId()==R.id.btn_start){
            Bundle bundle=new Bundle();
            // The sentence list is cast to Serializable, so the list the adapter holds must itself
            // be serializable. If sentences never loaded, null is passed.
            bundle.putSerializable("sentences",(Serializable)  expandAdapter.getSentenceItems());
            bundle.putString("orderNo",orderNo);
            bundle.putLong("product_id",productId);
            bundle.putInt("lessonId",lessonId);
            getCommonPperation().openActivity(SenPracticeActivity.class,bundle);
        }
    }

    @Override
    @Instrumented
    public boolean onChildClick(ExpandableListView expandableListView, View parent, int groupPosition, int childPosition, long l) {
        VdsAgent.onChildClick(this, expandableListView, parent, groupPosition, childPosition, l);
        // The previous flag is cleared first, so even an offline tap stops the old animation.
        // Returning true consumes the click.
        expandAdapter.clearPlaying();
        //check net
        if (!AppUtils.isNetworkConnected()){
            toast("网络连接失败，请稍后重试");
            expandAdapter.notifyDataSetChanged();
            VdsAgent.handleClickResult(new Boolean(true));
            return true;
        }

        // Group 0 plays the keyword's word audio and group 1 plays the sentence audio. A single
        // redraw after both checks shows the new animated icon.
        if (groupPosition==0){
            SenDetailResponse.ObjBean.KeywordsBean word= (SenDetailResponse.ObjBean.KeywordsBean) expandAdapter.getChild(groupPosition,childPosition);
            expandAdapter.markChildPlaying(groupPosition,childPosition);
            audioController.loadSource(word.getWord().getWordVoiceUrl());
        }
        if (groupPosition==1){
            SenDetailResponse.ObjBean.SentencesBean sentence= (SenDetailResponse.ObjBean.SentencesBean) expandAdapter.getChild(groupPosition,childPosition);
            expandAdapter.markChildPlaying(groupPosition,childPosition);
            audioController.loadSource(sentence.getSentenceVoiceUrl());
        }
        expandAdapter.notifyDataSetChanged();
        VdsAgent.handleClickResult(new Boolean(true));

        return true;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        Toast toast=Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        }else {
            VdsAgent.showToast((Toast) toast);
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 10023:
                SenDetailResponse response= (SenDetailResponse) msg.obj;
                // Only non-null lists are stored, so a missing keyword list leaves group 0 unset
                // and its header hidden. The groups are expanded only after the data is in place.
                if (response.getObj().getKeywords()!=null) {
                    expandAdapter.setGroupItems(response.getObj().getKeywords(), 0);
                }
                if (response.getObj().getSentences()!=null) {
                    expandAdapter.setGroupItems(response.getObj().getSentences(), 1);
                }
                expandAdapter.notifyDataSetChanged();
                expandAllGroups();
                break;
        }
    }
    //展开所有的序列
    private void expandAllGroups(){
        // Expands each position the list counts. The group click listener below returns true, so
        // tapping a header never collapses its group.
        int count=expandList.getCount();
        for (int i = 0; i < count; i++) {
            expandList.expandGroup(i);
        }

        //取消ExpandListView的group点击事件
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            @Instrumented
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                VdsAgent.handleClickResult(new Boolean(true));
                return true;
            }
        });
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Log.d("=T=SenMainActivity","onBufferingUpdate: "+percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Log.d("=T=SenMainActivity","onCompletion: ");
        // Completion clears the flag, so the icon returns to the still drawable.
        expandAdapter.clearPlaying();
        expandAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.d("=T=SenMainActivity","onPrepared: ");
        // Playback starts as soon as the source is prepared, and the loading indicator is hidden
        // at that point.
        mp.start();
        hideLoading();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("=T=SenMainActivity","onError: "+what+"  "+extra);
        toast("啊哦出错了，试试下一题！");
        hideLoading();
        expandAdapter.clearPlaying();
        expandAdapter.notifyDataSetChanged();
        return true;
    }

}
