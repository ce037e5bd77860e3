/*
 * Builds two cards in a container for one week of a subject, one for live classes and one for
 * recorded lessons, and refreshes them on each bind. bindWeek creates the cards lazily on the
 * first call and reuses them afterwards; liveMode decides which card is the live one. bindCard
 * fills the cached child views from a CardHolder and stores the week's info, subject id and live
 * flag as keyed view tags. The shared click listener reads those tags back. A last-learning map,
 * keyed by subject id, supplies the subtitle for lessons that are already started.
 */
package com.ixleria.android.zhitongche.home.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse.WeekData;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse.WeekData.LessonInfoBean;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse.WeekData.LiveInfoBean;

import java.util.ArrayList;
import java.util.HashMap;

public class WeekCardBuilder {

    private ArrayList<View> cardViews = new ArrayList<View>();
    private LinearLayout container;
    private Context context;
    private OnClickListener clickListener;
    /**
     * When true the first card shows live data and the second recorded lessons; when false the
     * order is reversed.
     */
    private boolean liveMode = false;

    public WeekCardBuilder(LinearLayout container, Context context, OnClickListener clickListener,boolean isliveType) {
        this.container = container;
        this.context = context;
        this.clickListener = clickListener;
        this.liveMode = isliveType;
    }

    public void bindWeek(final WeekData data, HashMap<Long, LastLearning> lastLearning) {
        // Cards are created only until two exist, so later bindWeek calls reuse the same views and
        // add nothing more to the container.
        while (cardViews.size() < 2) {
            View v = createCard();
            cardViews.add(v);
        }
        // The two cards always get opposite types; for example, with liveMode false card 0 shows
        // the lesson and card 1 the live info.
        bindCard(cardViews.get(0),liveMode,data,lastLearning);
        bindCard(cardViews.get(1),!liveMode,data,lastLearning);
    }

    public View createCard() {
        // Inflated without a parent; the margins and size come from the LayoutParams given to
        // addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.ztc_pageview_card, null);
        CardHolder holder = new CardHolder();
        holder.titleText = (TextView) view.findViewById(R.id.ztc_card_title);
        holder.image = (ImageView) view.findViewById(R.id.ztc_card_img);
        holder.descText = (TextView) view.findViewById(R.id.ztc_card_desc);
        holder.progressBar = (ProgressBar) view.findViewById(R.id.ztc_card_progress);
        holder.stateText = (TextView) view.findViewById(R.id.ztc_card_stateTxt);
        holder.subtitleText = (TextView) view.findViewById(R.id.ztc_card_subTitleTxt);
        // The CardHolder in the plain tag caches the child views and also marks the view as a card
        // for the click listener.
        view.setTag(holder);
        view.setOnClickListener(clickListener);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.x15);
        // Full width, content height, side margins of x15 and a top margin of x20 separate stacked
        // cards.
        layoutParams.setMargins(padding,context.getResources().getDimensionPixelSize(R.dimen.x20),padding,0);
        container.addView(view, layoutParams);
        return view;
    }

    private void bindCard(View card,boolean isliveType,final WeekData data,HashMap<Long, LastLearning> lastLearning){
        CardHolder cardHolder = (CardHolder)card.getTag();
        if (isliveType) {
            // The info object may be null; the click handler then falls back to the is-live tag to
            // pick its message.
            card.setTag(R.id.ztc_card_key,data.getLiveInfo());
            card.setTag(R.id.ztc_card_is_live,isliveType);
            card.setTag(R.id.ztc_card_subjects,data.getSubjectId());
            cardHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ztc_card_live));
            LiveInfoBean liveTask = data.getLiveInfo();
            // Live content is shown only for a non-null info with a non-zero total count;
            // otherwise the empty live state below is shown.
            if (liveTask != null && liveTask.getAllLiveCount()!=0) {
                cardHolder.titleText.setText(getStringOrEmpty(R.string.ztc_week_live));
                cardHolder.subtitleText.setText(liveTask.getLiveName());
                cardHolder.descText.setText(String.format(getStringOrEmpty(R.string.ztc_notzero_times), liveTask.getAllLiveCount()));
                cardHolder.progressBar.setMax(100);
                if (liveTask.getAllLiveCount() > 0) {
                    // Integer percentage of attended classes; for example, 3 of 8 gives 300 / 8 =
                    // 37. A negative total skips the division and shows 0.
                    cardHolder.progressBar.setProgress(liveTask.getAttendLiveCount() * 100 / liveTask.getAllLiveCount());
                } else {
                    cardHolder.progressBar.setProgress(0);
                }

                cardHolder.stateText.setVisibility(View.VISIBLE);
                // Status 1 shows a preview label and replaces the subtitle with the nearest live
                // time. Status 2 shows a live-now label. Any other status shows the past label.
                switch (liveTask.getStatus()) {
                    case 1: {
                        cardHolder.stateText.setText(getStringOrEmpty(R.string.ztc_live_yugao));
                        cardHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_ztc_card_video));
                        cardHolder.subtitleText.setText(liveTask.getNearestLiveTime());
                        break;
                    }
                    case 2: {
                        cardHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_ztc_card_live));
                        cardHolder.stateText.setText(getStringOrEmpty(R.string.ztc_live_now));
                        break;
                    }
                    default: {
                        cardHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_ztc_card_video));
                        cardHolder.stateText.setText(getStringOrEmpty(R.string.ztc_live_last));
                    }
                    break;
                }
            } else {
                cardHolder.stateText.setVisibility(View.GONE);
                cardHolder.titleText.setText(getStringOrEmpty(R.string.ztc_week_live));
                cardHolder.subtitleText.setText(getStringOrEmpty(R.string.ztc_week_no_live));
                cardHolder.descText.setText(getStringOrEmpty(R.string.ztc_zero_times));
                cardHolder.progressBar.setMax(100);
                cardHolder.progressBar.setProgress(0);
            }
        } else {
            // The lesson card always stores false as its live flag, whatever liveMode is.
            card.setTag(R.id.ztc_card_key,data.getLessonInfo());
            card.setTag(R.id.ztc_card_subjects,data.getSubjectId());
            card.setTag(R.id.ztc_card_is_live,false);
            LessonInfoBean examTask = data.getLessonInfo();
            // A lesson counts as present only when its node id is positive.
            if (examTask != null && examTask.getLcNodeId() > 0) {
                cardHolder.titleText.setText(getStringOrEmpty(R.string.ztc_week_course));
                cardHolder.subtitleText.setText(examTask.getLcNodeName());
                cardHolder.descText.setText(String.format(getStringOrEmpty(R.string.ztc_notzero_hour), examTask.getClassHour()));
                cardHolder.progressBar.setMax(100);
                // The progress value is truncated to int and used directly as a percentage out of
                // 100.
                cardHolder.progressBar.setProgress((int) examTask.getProcess());
                cardHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ztc_card_video));
                cardHolder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_ztc_card_video));
                // For a started lesson the subtitle becomes the last watched video name, looked up
                // by subject id widened to long. If the map or entry is missing, the node name
                // stays.
                if (examTask.getProcess() > 0) {
                    if (lastLearning != null) {
                        LastLearning last = lastLearning.get((long) data.getSubjectId());
                        if (last != null) {
                            cardHolder.subtitleText.setText(last.getVideoName() + "");
                        }
                    }
                    cardHolder.stateText.setText(getStringOrEmpty(R.string.ztc_last_learn));
                } else {
                    cardHolder.stateText.setText(getStringOrEmpty(R.string.ztc_lubo_stratlearn));
                }
                cardHolder.stateText.setVisibility(View.VISIBLE);
            } else {
                cardHolder.titleText.setText(context.getResources().getString(R.string.ztc_week_course));
                cardHolder.subtitleText.setText(context.getResources().getString(R.string.ztc_week_no_lubo));
                cardHolder.descText.setText(getStringOrEmpty(R.string.ztc_zero_times));
                cardHolder.progressBar.setMax(100);
                cardHolder.progressBar.setProgress(0);

                cardHolder.image.setImageDrawable(context.getResources().getDrawable(R.drawable.ztc_card_video));
                cardHolder.stateText.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Returns an empty string when no context is set instead of reading resources.
     */
    private String getStringOrEmpty(int id) {
        return context != null ? context.getResources().getString(id) : "";
    }


    /**
     * Caches the card's child views so rebinding avoids repeated view lookups.
     */
    static class CardHolder {
        TextView subtitleText;
        TextView titleText;
        TextView descText;
        ImageView image;
        ProgressBar progressBar;
        TextView stateText;
    }

}
