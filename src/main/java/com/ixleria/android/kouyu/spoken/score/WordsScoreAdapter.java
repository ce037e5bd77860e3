/*
 * Binds the scored words into the grid of WordsScoreActivity. Each row shows the word, its score,
 * a background colour chosen by score band, and a speaker image that animates while the word's
 * isPlaying flag is set. The list is the caller's own object, so the activity changes flags on it
 * and calls notifyItemChanged to have rows rebound. Row taps go through the view holder to the
 * ItemClickListener.
 */
package com.ixleria.android.kouyu.spoken.score;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.kouyu.spoken.model.WordsBean;

import java.util.ArrayList;
import java.util.List;

public class WordsScoreAdapter extends RecyclerView.Adapter<WordsScoreAdapter.WordsViewHolder> {

    private List<WordsBean> words;
    private ItemClickListener listener;

    /**
     * The listener is captured when a holder is built, so it must be set before the first layout
     * pass; a later change reaches only newly built holders.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy; a null list leaves the field
     * null, and getItemCount then reports 0.
     */
    public WordsScoreAdapter(List<WordsBean> words) {
        if (words != null) {
            if (this.words == null) {
                this.words = new ArrayList<>();
            }
            this.words = words;
        }
    }

    @Override
    public WordsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(WordsViewHolder holder, int position) {
        bindWord(holder, position);
    }

    public WordsViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_words_score, parent, false);
        return new WordsViewHolder(view, listener);
    }

    /**
     * Score bands: 0–59 red, 60–79 gray, 80–89 blue, 90–100 green, e.g. 85 gets the blue oval; a
     * score outside 0–100 sets no background.
     */
    public void bindWord(WordsViewHolder holder, int position) {
        WordsBean wordsBean = words.get(position);
        holder.getWordNameView().setText(wordsBean.getWordName());
        int score = wordsBean.getScore();
        holder.getScoreView().setText(String.valueOf(score));
        if (score >= 0 && score <= 59) {
            holder.getBugleLayout().setBackgroundResource(R.drawable.spoken_oval_red_bg);
        } else if (score >= 60 && score <= 79) {
            holder.getBugleLayout().setBackgroundResource(R.drawable.spoken_oval_gray_bg);
        } else if (score >= 80 && score <= 89) {
            holder.getBugleLayout().setBackgroundResource(R.drawable.spoken_oval_blue_bg);
        } else if (score >= 90 && score <= 100) {
            holder.getBugleLayout().setBackgroundResource(R.drawable.spoken_oval_green_bg);
        }

        // The playing image must be an AnimationDrawable for the cast and start to work; rows that
        // are not playing get the static speaker image in its place.
        if (wordsBean.isPlaying()) {
            holder.getBugleImage().setImageResource(R.drawable.spoken_white_bugle);
            AnimationDrawable animationDrawable = (AnimationDrawable) holder.getBugleImage().getDrawable();
            animationDrawable.start();
        } else {
            holder.getBugleImage().setImageResource(R.drawable.spoken_white_bugle3);
        }
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 : words.size();
    }

    /**
     * Caches the row's subviews once, so binding needs no lookups.
     */
    public static class WordsViewHolder extends RecyclerView.ViewHolder {

        private final TextView wordNameView;
        private final TextView scoreView;
        private final LinearLayout bugleLayout;
        private final ImageView bugleImage;
        private final RelativeLayout wordsContent;

        public WordsViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            wordsContent = (RelativeLayout) itemView.findViewById(R.id.rl_words_content);
            bugleLayout = (LinearLayout) itemView.findViewById(R.id.ll_bugle);
            wordNameView = (TextView) itemView.findViewById(R.id.tv_word_name);
            scoreView = (TextView) itemView.findViewById(R.id.tv_word_score);
            bugleImage = (ImageView) itemView.findViewById(R.id.iv_bugle);
            // Reports getAdapterPosition at click time, which can be -1 for a row being removed or
            // not yet laid out; the activity ignores negative positions.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (listener != null) {
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }

        public TextView getWordNameView() {
            return wordNameView;
        }

        public TextView getScoreView() {
            return scoreView;
        }

        public LinearLayout getBugleLayout() {
            return bugleLayout;
        }

        public ImageView getBugleImage() {
            return bugleImage;
        }


    }
}
