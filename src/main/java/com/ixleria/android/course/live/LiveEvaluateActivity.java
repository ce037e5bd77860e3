/*
 * Rating screen for one live session. The product, live and group ids are read from the intent
 * extras, and the presenter is asked for any existing evaluation. Depending on the answer, either
 * the editable layout or the read-only committed layout is shown. Committing checks the star
 * rating and the text, copies them into the read-only views and submits them. The presenter
 * replies through handleMessage with message codes, one for each load or submit success or
 * failure.
 */
package com.ixleria.android.course.live;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.ams.common.util.StringUtil;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.LiveEvaluateResponse;
import com.ixleria.android.message.EventMessage;

/**
 * 评价页面
 */
public class LiveEvaluateActivity extends BaseActivity implements RatingBar.OnRatingBarChangeListener,LiveEvaluateView {

    RelativeLayout editLayout;
    RelativeLayout committedLayout;

    RatingBar editRatingBar;
    EditText contentEdit;
    Button commitBtn;

    RatingBar scoreBar;
    TextView contentText;

    ImageView closeImg;

    /**
     * The last rating the user picked, which onRatingChanged puts back when a drag goes below one
     * star.
     */
    float score = 0;

    String content  = "";

    private int liveId = 0;
    private int liveGroupId = 0;

    private long productId;

    LiveEvaluatePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntent();
        initViews();
        presenter = new LiveEvaluatePresenterImpl();
        presenter.attachView(this);
        presenter.loadEvaluate(liveId,liveGroupId,productId);
    }

    /**
     * Without extras, all three ids stay 0 and are sent to the presenter as 0.
     */
    private void readIntent(){
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null){
            productId = bundle.getLong("product_id",0);
            liveId = bundle.getInt("liveId",0);
            liveGroupId = bundle.getInt("liveGroupId",0);
        }

    }

    private  void  initViews(){
        editLayout = (RelativeLayout)findViewById(R.id.evaluate_edit_merge_include);
        committedLayout = (RelativeLayout)findViewById(R.id.evaluate_commited_merge_include);

        editRatingBar = (RatingBar)findViewById(R.id.evaluate_score_edit_ratingbar);
        contentEdit = (EditText)findViewById(R.id.evaluate_content_edit);
        commitBtn = (Button)findViewById(R.id.evaluate_commit_btn);
        // The activity itself handles clicks; its onClick override picks the button and close
        // image by id.
        commitBtn.setOnClickListener(this);

        scoreBar = (RatingBar)findViewById(R.id.evaluate_score_ratingbar);
        contentText = (TextView)findViewById(R.id.evaluate_content_tv);

        closeImg = (ImageView)findViewById(R.id.evaluate_close_img);
        closeImg.setOnClickListener(this);

        editRatingBar.setOnRatingBarChangeListener(this);

        adjustStarSize();
    }

    /**
     * Sets both bars to the height of the selected star bitmap and to wrap-content width. A decode
     * failure or layout params that are not RelativeLayout params are caught and logged, and the
     * bars keep their layout.
     */
    private void adjustStarSize(){
        try {
            Bitmap target = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_star_selected);
            Bitmap source = BitmapFactory.decodeResource(this.getResources(),R.drawable.icon_star_unselected);

            int height = target.getHeight();

            RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)scoreBar.getLayoutParams();
            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams)editRatingBar.getLayoutParams();

            p1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            p1.height = height;

            p2.height = height;
            p2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

            scoreBar.setLayoutParams(p1);
            editRatingBar.setLayoutParams(p2);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_live_evaluate;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        // Checks run in order: a rating under 0.01 means no star was picked; then empty text; then
        // more than 200 characters, so 200 passes and 201 is refused.
        if(view.getId() == R.id.evaluate_commit_btn){
            if(editRatingBar.getRating() < 0.01){
                BaseApplication.toast("请评分");
                return;
            }
            score = editRatingBar.getRating();
            content = contentEdit.getText().toString();
            if(StringUtil.isEmpty(content)){
                BaseApplication.toast("请输入评价内容");
                return;
            }
            if(content.length() > 200){
                BaseApplication.toast("只能输入1-200字哦!");
                return;
            }
            // The read-only views are filled before submitting, so when the success code switches
            // layouts they already show what was entered.
            scoreBar.setRating(score);
            contentText.setText(content);

            showLoading();

            // The cast drops any fraction; a snapped rating of 3.0 is sent as 3.
            presenter.submitEvaluate(liveId,liveGroupId,productId,content,(int) score);
        }else if(view.getId() == R.id.evaluate_close_img){
            finish();
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        if(fromUser){
            int intScore = (int)rating;
            if(intScore > 0 ){
                ratingBar.setRating(intScore);
                score = rating;
            }else{
                ratingBar.setRating(score);
            }

        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {

    }

    @Override
    public void handleMessage(EventMessage msg) {
        if(msg.what == 10034){
            if(msg.obj != null && msg.obj instanceof  LiveEvaluateResponse){
                LiveEvaluateResponse liveResponse = (LiveEvaluateResponse)msg.obj;
                if(liveResponse.getObj().getHasEvaluate()){
                    setEditVisible(false);
                    contentText.setText(liveResponse.getObj().getEvaluate().getEvaluateContent());
                    scoreBar.setRating(liveResponse.getObj().getEvaluate().getEvaluateScore());
                }else{
                    setEditVisible(true);
                }
            }
        }else if(msg.what == 10036){
            setEditVisible(false);
        }else if(msg.what == 10035){
            BaseApplication.toast("获取评论失败");
        }else if(msg.what == 10037){
            BaseApplication.toast("提交失败");
        }

    }

    /**
     * Exactly one of the two layouts is visible after each call.
     */
    private void setEditVisible(boolean visiable){
        if(visiable){
            committedLayout.setVisibility(View.GONE);
            editLayout.setVisibility(View.VISIBLE);
        }else{
            committedLayout.setVisibility(View.VISIBLE);
            editLayout.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

}
