/*
 * Shows a list of practices in a RecyclerView, one row per practice holding only that practice's
 * word name. The list passed to the constructor is kept by reference, not copied, so changes to it
 * show once the adapter is notified.
 */
package com.ixleria.android.kouyu.spoken.score;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.kouyu.spoken.model.PracticesBean;
import com.ixleria.android.kouyu.spoken.model.WordsBean;

import java.util.ArrayList;
import java.util.List;

public class PracticeWordsAdapter extends RecyclerView.Adapter<PracticeWordsAdapter.WordViewHolder> {
    
    private List<PracticesBean> practices;

    /**
     * A null argument leaves practices null, which getItemCount reports as zero rows.
     */
    public PracticeWordsAdapter(List<PracticesBean> data) {
        if (data != null) {
            if (this.practices == null) this.practices = new ArrayList<>();
            this.practices = data;
        }
    }

    @Override
    public WordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_words_steady, parent, false);
        return new WordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WordViewHolder holder, int position) {
        bindWord(holder, position);
    }
    
    /**
     * Sets the text of the row at position, which must be below getItemCount because practices.get
     * is not range-checked here.
     */
    public void bindWord(WordViewHolder holder, int position) {
        // When a practice has no word, the row's text is cleared.
        WordsBean wordBean = practices.get(position).getPracticeWord();
        holder.getWordNameView().setText(wordBean != null ? wordBean.getWordName() : "");
    }

    @Override
    public int getItemCount() {
        return practices == null ? 0 : practices.size();
    }
    
    public static class WordViewHolder extends RecyclerView.ViewHolder {

        private final TextView wordNameView;

        public WordViewHolder(View itemView) {
            super(itemView);
            // The item_words_steady layout must contain tv_word_name, otherwise this is null and
            // bindWord fails on setText.
            wordNameView = (TextView) itemView.findViewById(R.id.tv_word_name);
        }

        public TextView getWordNameView() {
            return wordNameView;
        }
    }
    
}
