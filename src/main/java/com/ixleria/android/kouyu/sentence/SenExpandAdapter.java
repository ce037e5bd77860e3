/*
 * Feeds an expandable list with two fixed groups kept in a map keyed by group position: position 0
 * holds keyword beans and position 1 holds sentence beans. Both are stored as plain objects and
 * cast back when a row is drawn. The caller fills the groups with setGroupItems. Audio feedback
 * works by clearing and setting the beans' playing flags through clearPlaying and markChildPlaying
 * and then calling notifyDataSetChanged, which redraws each speaker icon as animated or still.
 * Rows are recycled through holders, so every visual property set for one group is set again for
 * the other.
 */
package com.ixleria.android.kouyu.sentence;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.kouyu.model.SenDetailResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class SenExpandAdapter extends BaseExpandableListAdapter {
    /**
     * Keys are group positions, and the group count is the number of keys put, so once data has
     * loaded, positions 0 and 1 are expected to be present.
     */
    private Map<Integer,List<Object>> groupItems=new HashMap<>();

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // A group that was never set counts as empty, which lets the header logic hide the keyword
        // title.
        return groupItems.get(i)!=null?groupItems.get(i).size():0;
    }

    @Override
    public Object getGroup(int i) {
        return i;
    }

    @Override
    public Object getChild(int i, int i1) {
        // Unlike getChildrenCount, this expects the group to be set and the child position to be
        // in range.
        return groupItems.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        HeaderHolder holder;
        if (view==null) {
            holder = new HeaderHolder();
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sen_header,viewGroup,false);
            holder.title= view.findViewById(R.id.tv_header);
            view.setTag(holder);
        }else {
            holder= (HeaderHolder) view.getTag();
        }
        // Group 0 is the keyword section, and its header is hidden when the group has no children,
        // so an empty keyword block shows no title.
        if (groupPosition==0){
            holder.title.setText("重点词汇");
            if (getChildrenCount(groupPosition)==0){
                //如果keyword为空，不显示title
                holder.title.setVisibility(View.GONE);
            }else {
                holder.title.setVisibility(View.VISIBLE);
            }
        }else {
            holder.title.setText("语句练习");
            holder.title.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildHolder holder;
        if (view==null) {
            holder = new ChildHolder();
            view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sen_list,viewGroup,false);
            holder.container= view.findViewById(R.id.rl_child);
            holder.index= view.findViewById(R.id.tv_index);
            holder.name= view.findViewById(R.id.tv_sentence);
            holder.translate= view.findViewById(R.id.tv_sentence_translate);
            holder.voiceIcon= view.findViewById(R.id.img_voice);
            holder.divider=view.findViewById(R.id.view_divider);
            view.setTag(holder);
        }else {
            holder= (ChildHolder) view.getTag();
        }
        // The bean type is chosen by group position, so the map must hold keyword beans at 0 and
        // sentence beans at 1 for these casts to hold.
        if (groupPosition==0){
            holder.index.setVisibility(View.GONE);
            SenDetailResponse.ObjBean.KeywordsBean word= (SenDetailResponse.ObjBean.KeywordsBean) groupItems.get(groupPosition).get(childPosition);
            holder.name.setText(word.getWord().getWordName());
            holder.translate.setText(word.getWord().getWordTranslate());
            // Keyword translations are cut to two lines with an ellipsis. The sentence branch
            // undoes this because a recycled row can move between groups.
            holder.translate.setMaxLines(2);
            holder.translate.setEllipsize(TextUtils.TruncateAt.END);

            // The playing flag picks the animated speaker drawable and starts it. Otherwise the
            // still drawable is set, which also replaces a running animation on a reused row.
            if (word.isPlaying()){
                holder.voiceIcon.setImageResource(R.drawable.spoken_green_bugle);
                AnimationDrawable rocketAnimation= (AnimationDrawable) holder.voiceIcon.getDrawable();
                rocketAnimation.start();
                //播放动画
            }else {
                holder.voiceIcon.setImageResource(R.drawable.spoken_green_bugle3);
            }
        }else if (groupPosition==1){
            SenDetailResponse.ObjBean.SentencesBean sentence= (SenDetailResponse.ObjBean.SentencesBean) groupItems.get(groupPosition).get(childPosition);

            //语句只有一个，不显示index
            if (groupItems.get(groupPosition).size()==1){
                holder.index.setVisibility(View.GONE);
            }else {
                holder.index.setVisibility(View.VISIBLE);
                holder.index.setText((childPosition+1)+".");
            }
            holder.name.setText(sentence.getSentenceName());
            holder.translate.setText(sentence.getSentenceTranslate());
            holder.translate.setMaxLines(Integer.MAX_VALUE);
            holder.translate.setEllipsize(null);

            if (sentence.isPlaying()){
                holder.voiceIcon.setImageResource(R.drawable.spoken_green_bugle);
                AnimationDrawable rocketAnimation= (AnimationDrawable) holder.voiceIcon.getDrawable();
                rocketAnimation.start();
                //播放动画
            }else {
                holder.voiceIcon.setImageResource(R.drawable.spoken_green_bugle3);
            }
        }

        // This runs after both branches because index visibility was just decided there. A hidden
        // index gives the sentence text the x15 left margin in its place, and a shown index sets
        // the margin back to zero.
        if (holder.index.getVisibility()==View.GONE){
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
            params.leftMargin=view.getContext().getResources().getDimensionPixelSize(R.dimen.x15);
            holder.name.setLayoutParams(params);
        }else {
            RelativeLayout.LayoutParams params= (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
            params.leftMargin=0;
            holder.name.setLayoutParams(params);
        }

        //非最后一组的最后一项隐藏分割线，其他显示
        if (isLastChild&&groupPosition!=groupItems.size()-1){
            holder.divider.setVisibility(View.GONE);
        }else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * This replaces any list already stored at that position. Rows read the stored list, so
     * changes to its beans appear on the next redraw.
     */
    public void setGroupItems(List items,int groupPosition) {
        this.groupItems.put(groupPosition,items);
    }

    public List<Object> getSentenceItems(){
       return groupItems.get(1);
    }
    private List<Object> getKeywordItems(){
        return groupItems.get(0);
    }

    /**
     * Each loop stops at the first playing bean, so it clears one flag per group; callers keep
     * that enough by clearing before every mark. It does not redraw, so the caller must call
     * notifyDataSetChanged.
     */
    public void clearPlaying(){
        if (getKeywordItems()!=null) {
            for (SenDetailResponse.ObjBean.KeywordsBean bean:(List<SenDetailResponse.ObjBean.KeywordsBean>) (List)getKeywordItems()) {
                if (bean.isPlaying()){
                    bean.setIsPlaying(false);
                    break;
                }
            }
        }
        if (getSentenceItems()!=null) {
            for (SenDetailResponse.ObjBean.SentencesBean bean:(List<SenDetailResponse.ObjBean.SentencesBean>) (List) getSentenceItems()) {
                if (bean.isPlaying()){
                    bean.setIsPlaying(false);
                    break;
                }
            }
        }
    }

    /**
     * This only sets the flag, so callers clear first and notify afterwards. Positions other than
     * 0 and 1 are ignored.
     */
    public void markChildPlaying(int groupPosition,int childPosition){
        if (groupPosition==0){
            SenDetailResponse.ObjBean.KeywordsBean bean= (SenDetailResponse.ObjBean.KeywordsBean) getChild(groupPosition,childPosition);
            bean.setIsPlaying(true);
        }
        if (groupPosition==1){
            SenDetailResponse.ObjBean.SentencesBean bean= (SenDetailResponse.ObjBean.SentencesBean) getChild(groupPosition,childPosition);
            bean.setIsPlaying(true);
        }
    }

    private class HeaderHolder{
        TextView title;
    }
    private class ChildHolder{
        TextView index,name,translate;
        ImageView voiceIcon;
        View divider;
        RelativeLayout container;
    }
}
