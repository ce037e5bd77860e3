/*
 * Shows the result of a sentence-speaking exercise. It reads per-sentence scoring results,
 * recording paths and the sentence list from the launching intent, averages the scores into a
 * radar chart and an overall score, uploads that score through SentenceResultPresenter, and pops a
 * rating dialog. onCreate must keep its call order: setupRadar computes score, which uploadScore
 * and showResultDialog read, and the list click handler needs the recorder from initRecorder. The
 * adapter shares the sentence beans with the activity; their playing flag drives each row's
 * speaker icon. The flag is set by item clicks and the recorder's onStart, and cleared on stop,
 * error or pause.
 */
package com.ixleria.android.kouyu.sent_result;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chivox.AIRecorder;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.kouyu.model.SentResult;
import com.ixleria.android.kouyu.spoken.model.UploadMaxScore;
import com.ixleria.android.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SentenceResultActivity extends BaseActivity implements BaseView {

    /**
     * Ceiling of the average overall score, computed in setupRadar. It stays 0 when there are no
     * results. It picks the dialog variant, is the uploaded max score, and gates the try-again
     * message.
     */
    private  int score;
    private AIRecorder recorder;

    private ImageView closeButton;
    private TextView tryAgainButton;
    private TextView finishButton;
    private RadarView radarView;
    private ListView sentenceListView;
    private SentenceListAdapter adapter;

    /**
     * Lists results and sentences, and the keys of pathMap, are all indexed by the same row
     * position; a null entry in results means that sentence has no recording.
     */
    private List<SentResult> results;
    private HashMap<Integer, String> pathMap;
    private List<SenDetailResponse.ObjBean.SentencesBean> sentences;

    private Dialog resultDialog;
    private SentenceResultPresenter presenter;

    private String orderNo;
    private long productId;
    private int lessonId;

    /**
     * Each callback hops to the UI thread with runOnUiThread before touching the adapter, because
     * clearPlaying and setPlaying call notifyDataSetChanged.
     */
    private AIRecorder.RecorderCallback recorderCallback = new AIRecorder.RecorderCallback() {
        @Override
        public void onStart(final int position) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setPlaying(position);
                }
            });
        }

        @Override
        public void onError() {
            Log.d("=T=recorderCallback", "onError: ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.clearPlaying();
                }
            });
        }

        @Override
        public void onStop() {
            Log.d("=T=recorderCallback", "onStop: ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.clearPlaying();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: extras first, then the score, then the recorder before the click listener
        // that uses it, then the upload and dialog, which both read score.
        readIntentExtras();
        setupRadar();
        initRecorder();
        initViews();
        uploadScore();
        showResultDialog();
    }

    /**
     * Without extras every list stays null and the ids keep their defaults; orderNo falls back to
     * an empty string.
     */
    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            results = (List<SentResult>) getIntent().getExtras().getSerializable("senResults");
            pathMap = (HashMap<Integer, String>) getIntent().getExtras().getSerializable("pathMap");
            sentences = (List<SenDetailResponse.ObjBean.SentencesBean>) getIntent().getExtras().getSerializable("sentences");
            orderNo = getIntent().getExtras().getString("orderNo","");
            productId= getIntent().getExtras().getLong("product_id");
            lessonId= getIntent().getExtras().getInt("lessonId");
            // Clears any playing flag the sentence beans carry in, so no row starts with an
            // animating speaker icon.
            if (sentences!=null){
                for (SenDetailResponse.ObjBean.SentencesBean sb:sentences){
                    if(sb.isPlaying()){
                        sb.setIsPlaying(false);
                    }
                }
            }
        }
    }

    /**
     * The chart starts at zero, and the averages are pushed later. Sums skip null results but
     * divide by the full list size, so unrecorded sentences count as zero. Example: overalls 90,
     * 75 and one null over three entries give 165/3 = 55. Overalls 90 and 75 over two give 82.5,
     * ceiled to 83. An empty list gives 0f/0 = NaN, and (int) NaN is 0.
     */
    private void setupRadar() {
        radarView = findViewById(R.id.radarView);
        radarView.setData(new float[]{0, 0, 0});
        radarView.setResult("0");
        if (results != null) {
            float integritySum = 0;
            float accuracySum = 0;
            float fluencySum = 0;
            float scoreSum=0;
            for (SentResult result : results) {
                if (result!=null){
                    scoreSum += result.getResult().getOverall();
                    integritySum += result.getResult().getIntegrity();
                    accuracySum += result.getResult().getAccuracy();
                    fluencySum += result.getResult().getFluency().getOverall();
                }

            }
            score=(int)Math.ceil(scoreSum/results.size());
           final float integrityAvg = (float) Math.ceil(integritySum / results.size());
           final float accuracyAvg = (float) Math.ceil(accuracySum / results.size());
          final float fluencyAvg = (float) Math.ceil(fluencySum / results.size());

            // The no-arg Handler posts to the current (main) thread's looper, so the real averages
            // and score replace the zeros 1.4 seconds after creation.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    radarView.setData(new float[]{integrityAvg, accuracyAvg, fluencyAvg});
                    radarView.setResult(String.valueOf(score));
                }
            }, 1400);
        }
    }

    /**
     * Creates the recorder only once, so a second call reuses the existing instance.
     */
    private void initRecorder() {
        if (recorder == null) {
            recorder = new AIRecorder();
        }
    }

    private void initViews() {
        sentenceListView = findViewById(R.id.lv_sen);
        // The adapter keeps the same list references, so playing flags changed on sentences are
        // what getView reads.
        adapter = new SentenceListAdapter(sentences, results);
        sentenceListView.setAdapter(adapter);
        sentenceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // A null result means no recording for that row, so only a toast is shown.
                // Otherwise the previous playing row is cleared first, keeping at most one flag
                // set. The recorder is then pointed at that row's file from pathMap and played
                // back with the position, and the row is marked playing immediately rather than
                // waiting for onStart.
                if (results.get(position) != null) {
                    adapter.clearPlaying();
                    recorder.setLatestPath(pathMap.get(position));
                    recorder.playback(recorderCallback, position);
                    adapter.setPlaying(position);
                } else
                    toast("该句子没有录音哦");
            }
        });
        closeButton = findViewById(R.id.img_close);
        tryAgainButton = findViewById(R.id.tv_try_again);
        finishButton = findViewById(R.id.tv_finish);
        // The activity itself is the listener; onClick dispatches on the view id.
        closeButton.setOnClickListener(this);
        tryAgainButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
    }

    /**
     * Wraps a single UploadMaxScore in a list before Gson serializes it, so datas is a one-element
     * JSON array. The presenter is attached to this view before the request is sent.
     */
    private void uploadScore() {
        presenter = new SentenceResultPresenter();
        presenter.attachView(this);
        List<UploadMaxScore> uploadMaxScores = new ArrayList<>();
        UploadMaxScore uploadMaxScore = new UploadMaxScore();
        uploadMaxScore.setLessonId(lessonId);
        uploadMaxScore.setOrderNo(orderNo);
        uploadMaxScore.setProductId(productId);
        uploadMaxScore.setSentenceMaxScore(score);
        uploadMaxScores.add(uploadMaxScore);
        Gson gson=new Gson();
        String datas=gson.toJson(uploadMaxScores);
        presenter.uploadResults(datas);
    }

    private void showResultDialog() {

        // Built once. The variant comes from score: 0 uses the oops layout, 1 to 79 the good
        // layout, 80 and up the excellent layout. Example: 55 gives good, 83 gives excellent.
        if (resultDialog == null) {
            resultDialog = new Dialog(this, R.style.NormalDialog);

            switch (score == 0 ? 0 : score < 80 ? 1 : 2) {
                case 0:
                    resultDialog.setContentView(R.layout.spoken_layout_oops);
                    ImageView eye = resultDialog.findViewById(R.id.iv_oops_eye);
                    // Moves the eye down by the y5 dimension and back over 1.3 seconds, starting
                    // 0.6 seconds after the dialog is built.
                    ValueAnimator animator = ObjectAnimator.ofFloat(eye,  "translationY", 0, getResources().getDimensionPixelSize(R.dimen.y5), 0);
                    animator.setInterpolator(new AccelerateDecelerateInterpolator());
                    animator.setDuration(1300);
                    animator.setStartDelay(600);
                    animator.start();
                    break;

                case 1:
                    resultDialog.setContentView(R.layout.spoken_layout_good);
                    animatingStar();
                    break;

                default:
                    resultDialog.setContentView(R.layout.spoken_layout_excellent);
                    animatingStar();
                    break;
            }

            // Tapping the content closes the dialog early instead of waiting for the timer.
            resultDialog.findViewById(R.id.fl_content).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    dismissResultDialog();
                }
            });
        }

        // Shows the dialog only if it is not already up. Each showing schedules its own 3-second
        // auto-dismiss on the main thread.
        if (!resultDialog.isShowing()) {
            Dialog dialog = resultDialog;
            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
            // dismiss the result dialog automatically after three seconds
            AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    dismissResultDialog();
                }
            }, 3, TimeUnit.SECONDS);
        }
    }

    /**
     * The star pulses its scale 1 to 1.18 and back together on both axes. The set's 600 ms
     * duration overrides each child's, and a repeat count of 6 gives seven pulses, about 4.2
     * seconds in total. The light behind it turns once, almost a full circle, linearly over 3
     * seconds.
     */
    private void animatingStar() {
        ImageView star = resultDialog.findViewById(R.id.iv_star);
        ImageView light = resultDialog.findViewById(R.id.iv_light);

        ValueAnimator animX = ObjectAnimator.ofFloat(star, "scaleX", 1, 1.18f, 1);
        ValueAnimator animY = ObjectAnimator.ofFloat(star, "scaleY", 1, 1.18f, 1);
        animX.setRepeatCount(6);
        animY.setRepeatCount(6);

        ValueAnimator rotating = ObjectAnimator.ofFloat(light, "rotation", 0, 359);
        rotating.setInterpolator(new LinearInterpolator());
        rotating.setDuration(3000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(600);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(animX, animY);
        animatorSet.start();
        rotating.start();
    }

    /**
     * The isShowing guard makes calls from the timer, a tap, back or onDestroy do nothing once the
     * dialog is gone.
     */
    private void dismissResultDialog() {
        if (resultDialog != null && resultDialog.isShowing())
            resultDialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Messages 1014 and then 1016 go out on RxBus on every back press, including the close and
        // finish buttons, even when the press only dismisses the dialog. With the dialog showing,
        // the first press closes it and the activity stays.
        Message msg1=new Message();
        msg1.what=1014;
        RxBus.getInstance().send(msg1);
          Message msg=new Message();
          msg.what=1016;
          RxBus.getInstance().send(msg);
        if (resultDialog != null && resultDialog.isShowing())
            resultDialog.dismiss();
        else
            super.onBackPressed();


    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sentence_result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback when the screen leaves the foreground and clears the row flag. The
        // recorder callback's own clearPlaying can also run, which is harmless because nothing is
        // still flagged.
        if (recorder.isRunning()) {
            recorder.stop();
            adapter.clearPlaying();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissResultDialog();

        // Detaches the presenter so the pending upload no longer refers to this destroyed view.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        // Stops any playback and drops the recorder.
        if (recorder != null) {
            recorder.stop();
            recorder = null;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.img_close:
                onBackPressed();
                break;
            case R.id.tv_try_again:
                // Try again sends only message 1016, and only when the score is above zero, then
                // finishes directly without the back-press messages.
                if(score>0){
                    Message msg=new Message();
                    msg.what=1016;
                    RxBus.getInstance().send(msg);
                }

                this.finish();

                break;
            case R.id.tv_finish:
                onBackPressed();
                break;
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        // Uses the application context so the toast does not hold on to this activity.
        Toast toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        if (!(toast instanceof Toast)) {
            toast.show();
        } else {
            VdsAgent.showToast(toast);
        }
    }


    @Override
    public void handleMessage(EventMessage msg) {

    }
    /**
     * Rows come from sentences, while each row's score and colour come from results at the same
     * position. A null result shows 0 on red. Otherwise the overall score picks red for 0 to 59,
     * gray for 60 to 79, blue for 80 to 89 and green for 90 to 100.
     */
    private class SentenceListAdapter extends BaseAdapter {
        private List<SenDetailResponse.ObjBean.SentencesBean> sentences;
        private List<SentResult> results;

        public SentenceListAdapter(List<SenDetailResponse.ObjBean.SentencesBean> sentences, List<SentResult> results) {
            this.sentences = sentences;
            this.results = results;
        }

        @Override
        public int getCount() {
            // The count follows sentences, so results must have at least as many entries for
            // getView's lookups.
            return sentences.size();
        }

        @Override
        public Object getItem(int position) {
            return sentences.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates and caches the child views only for new rows; recycled rows reuse the
            // holder stored in the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sen_list_result, parent, false);
                holder.indexView = convertView.findViewById(R.id.tv_index);
                holder.sentenceView = convertView.findViewById(R.id.tv_sentence);
                holder.translateView = convertView.findViewById(R.id.tv_sentence_translate);
                holder.bugleLayout = convertView.findViewById(R.id.ll_bugle);
                holder.bugleImage = convertView.findViewById(R.id.iv_bugle);
                holder.scoreView = convertView.findViewById(R.id.tv_sentence_score);
                holder.dividerView = convertView.findViewById(R.id.view_divider);
                convertView.setTag(holder);
            } else
                holder = (ViewHolder) convertView.getTag();

            holder.sentenceView.setText(sentences.get(position).getSentenceName());
            holder.translateView.setText(sentences.get(position).getSentenceTranslate());

            if (results.get(position) == null) {
                holder.bugleLayout.setVisibility(View.VISIBLE);
                holder.scoreView.setText("0");
                holder.bugleLayout.setBackgroundResource(R.drawable.spoken_oval_red_bg);
            } else {
                holder.bugleLayout.setVisibility(View.VISIBLE);
                holder.scoreView.setText(results.get(position).getResult().getOverall() + "");

                int score = results.get(position).getResult().getOverall();

                if (score >= 0 && score <= 59)
                    holder.bugleLayout.setBackgroundResource(R.drawable.spoken_oval_red_bg);
                else if (score >= 60 && score <= 79)
                    holder.bugleLayout.setBackgroundResource(R.drawable.spoken_oval_gray_bg);
                else if (score >= 80 && score <= 89)
                    holder.bugleLayout.setBackgroundResource(R.drawable.spoken_oval_blue_bg);
                else if (score >= 90 && score <= 100)
                    holder.bugleLayout.setBackgroundResource(R.drawable.spoken_oval_green_bg);
            }

            // A playing row gets the animated speaker drawable and starts it; other rows get the
            // static image.
            if (sentences.get(position).isPlaying()) {
                holder.bugleImage.setImageResource(R.drawable.spoken_white_bugle);
                ((AnimationDrawable) holder.bugleImage.getDrawable()).start();
            } else {
                holder.bugleImage.setImageResource(R.drawable.spoken_white_bugle3);
            }

            // With a single sentence the index label is hidden and the sentence text is indented
            // by x15. Otherwise the margin is reset to 0 and a 1-based label such as "3." is set;
            // the reset is needed because rows are recycled.
            if (sentences.size()==1)    holder.indexView.setVisibility(View.GONE);
            else   holder.indexView.setVisibility(View.VISIBLE);

            if (holder.indexView.getVisibility() == View.GONE) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.sentenceView.getLayoutParams();
                params.leftMargin = convertView.getContext().getResources().getDimensionPixelSize(R.dimen.x15);
                holder.sentenceView.setLayoutParams(params);
            } else {
                if (holder.indexView.getVisibility() == View.VISIBLE) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.sentenceView.getLayoutParams();
                    params.leftMargin = 0;
                    holder.sentenceView.setLayoutParams(params);
                    holder.indexView.setText((position + 1) + ".");
                }
            }

            return convertView;
        }

        /**
         * Clears only the first flagged bean and stops there. This relies on at most one row
         * playing at a time, which the click handler keeps by clearing before it sets.
         */
        public void clearPlaying() {
            for (SenDetailResponse.ObjBean.SentencesBean sentence : sentences) {
                if (sentence.isPlaying()) {
                    sentence.setIsPlaying(false);
                    break;
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Sets the flag and refreshes the list so that row's speaker starts animating.
         */
        public void setPlaying(int position) {
            sentences.get(position).setIsPlaying(true);
            notifyDataSetChanged();
        }

        private class ViewHolder {
            TextView indexView;
            TextView sentenceView;
            TextView translateView;
            LinearLayout bugleLayout;
            ImageView bugleImage;
            TextView scoreView;
            View dividerView;
        }
    }
}
