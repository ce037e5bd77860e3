/*
 * RecyclerView adapter that shows each word's name, translation and a speaker icon, and forwards
 * row taps to an ItemClickListener. setWords stores the list by reference, so the owner can change
 * items' playing flags and then refresh single rows. A playing item gets an animated icon and any
 * other item a still one. Each holder receives the listener when it is created, so
 * setItemClickListener must be called before rows are inflated for taps to be reported.
 */
package com.ixleria.android.kouyu.spoken.words;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.kouyu.spoken.model.WordsBean;

import java.util.ArrayList;
import java.util.List;

public class WordsPreviewAdapter extends RecyclerView.Adapter {

    private ItemClickListener itemClickListener;

    private List<WordsBean> words;

   public void setItemClickListener(ItemClickListener itemClickListener) {
       this.itemClickListener = itemClickListener;
   }

    /**
     * Keeps the caller's list itself instead of a copy and redraws every row; passing null leaves
     * zero rows, because getItemCount treats null as empty.
     */
    public synchronized void setWords(List<WordsBean> words) {
       if (this.words == null) {
           this.words = new ArrayList<>();
       }
       this.words = words;
       notifyDataSetChanged();
   }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((WordViewHolder) holder,position);
    }

    /**
     * The holder captures the listener set at this moment, so a later setItemClickListener reaches
     * only holders inflated after it.
     */
    public WordViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_words_preview,parent,false);
        return new WordViewHolder(view,itemClickListener);
    }


    /**
     * Expects position to lie within the current list. The playing flag is read from the item each
     * time the row is bound, which is how notifyItemChanged switches the icon.
     */
    public void bindViewHolder(WordViewHolder holder, int position) {
        final WordsBean wordsBean = words.get(position);
        holder.wordNameView.setText(wordsBean.getWordName());
        holder.translationView.setText(wordsBean.getWordTranslate());
        if (wordsBean.isPlaying()) {
            // The drawable is cast to AnimationDrawable and started, so this resource must be an
            // animation list; the still spoken_green_bugle3 icon replaces it once the mark is
            // cleared.
            holder.bugleView.setImageResource(R.drawable.spoken_green_bugle);
            ((AnimationDrawable) holder.bugleView.getDrawable()).start();
        } else {
            holder.bugleView.setImageResource(R.drawable.spoken_green_bugle3);
        }
    }

    @Override
    public int getItemCount() {
        return words == null ? 0 :words.size();
    }

    public static class WordViewHolder extends RecyclerView.ViewHolder{
        public TextView wordNameView;
        public TextView translationView;
        public ImageView bugleView;
        public RelativeLayout contentLayout;

        public WordViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.rl_words_content);
            wordNameView = (TextView) itemView.findViewById(R.id.tv_word_name);
            translationView = (TextView) itemView.findViewById(R.id.tv_word_translate);
            bugleView = (ImageView) itemView.findViewById(R.id.iv_bugle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    if (listener != null) {
                        // getAdapterPosition gives the row's current place in the adapter and can
                        // be -1 (NO_POSITION) during layout, so the listener has to check it.
                        listener.onItemClick(view,getAdapterPosition());
                    }
                }
            });

        }
    }
}
