/*
 * Lists the lessons of a single unit as a flat RecyclerView, using the same child row layout as
 * the expandable course list. Each bind sets the lesson name, the word and sentence stars and a
 * divider, and wires a click that goes to an OnChildClickListener set through setListener.
 * getPositionByLessonId maps a lesson id to its index so the caller can scroll to it.
 */
package com.ixleria.android.kouyu.course;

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
import com.ixleria.android.kouyu.model.KouYuCourseResponse;

import java.util.ArrayList;
import java.util.List;

public class LessonAdapter extends RecyclerView.Adapter {

    private List<KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean> lessons = new ArrayList<>();

    /**
     * Keeps the list reference given, so changes made to it by the caller show up after a notify
     * call.
     */
    public LessonAdapter(List<KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean> lessons) {
        this.lessons = lessons;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kouyu_item_course_child, parent, false);
        return new LessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The lesson is captured as final so each click listener reports the lesson that was bound
        // when the row was last bound.
        final KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean lesson = lessons.get(position);
        ((LessonViewHolder) holder).container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // setListener must be called before rows can be clicked, since the listener is
                // used without a null check.
                listener.onLessonClick(lesson);
            }
        });
        if (lesson.isHasWordStar()) {
            ((LessonViewHolder) holder).wordStar.setImageResource(R.drawable.spoken_star_light);
        } else {
            ((LessonViewHolder) holder).wordStar.setImageResource(R.drawable.spoken_star_dark);
        }
        if (lesson.isHasSentenceStar()) {
            ((LessonViewHolder) holder).sentenceStar.setImageResource(R.drawable.spoken_star_light);
        } else {
            ((LessonViewHolder) holder).sentenceStar.setImageResource(R.drawable.spoken_star_dark);
        }
        ((LessonViewHolder) holder).lessonName.setText(lesson.getLessonName());
        // A divider follows every fifth lesson.
        if ((position + 1) % 5 == 0) {
            ((LessonViewHolder) holder).divider.setVisibility(View.VISIBLE);
        } else {
            ((LessonViewHolder) holder).divider.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the index of the first matching lesson, or 0 when none matches, which cannot be told
     * apart from a match on the first lesson.
     */
    public int getPositionByLessonId(int lessonId) {
        int result = 0;
        for(int i=0;i<lessons.size();i++){
            if(lessons.get(i).getLessonId()==lessonId){
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return lessons == null ? 0 : lessons.size();
    }

    private OnChildClickListener listener;

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the row's views, including the divider that onBindViewHolder toggles.
     */
    private class LessonViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout container;
        TextView lessonName;
        ImageView wordStar;
        ImageView sentenceStar;
        View divider;

        public LessonViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_child);
            lessonName = (TextView) itemView.findViewById(R.id.tv_lesson);
            wordStar = (ImageView) itemView.findViewById(R.id.iv_word);
            sentenceStar = (ImageView) itemView.findViewById(R.id.iv_sen);
            divider = itemView.findViewById(R.id.view_divider);
        }

    }

    public interface OnChildClickListener {
        void onLessonClick(KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean lesson);
    }
}
