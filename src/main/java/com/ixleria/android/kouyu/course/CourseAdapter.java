/*
 * Shows a course as expandable units (group rows) holding lessons (child rows), built on
 * ExpandableRecyclerAdapter. The four framework callbacks forward to create and bind helpers,
 * which inflate the group or child layout and fill in unit names, lesson names and star icons.
 * Child clicks go to an OnLessonClickListener set through setListener. getPositionByLessonId maps
 * a lesson id to its row index in the flattened list of headers and lessons, so the caller can
 * scroll to it. GroupViewHolder keeps the expand arrow's rotation matched to the expanded state.
 */
package com.ixleria.android.kouyu.course;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.kouyu.model.KouYuCourseResponse;
import com.ixleria.android.view.expandablerecycleview.ChildViewHolder;
import com.ixleria.android.view.expandablerecycleview.ExpandableRecyclerAdapter;
import com.ixleria.android.view.expandablerecycleview.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends
        ExpandableRecyclerAdapter<KouYuCourseResponse.ObjBean.UnitsBean, KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean, CourseAdapter.GroupViewHolder,
                CourseAdapter.ChildViewHolder2> {

    /**
     * Holds the same list reference handed to super, so lookups by lesson id walk the units the
     * adapter displays.
     */
    private List<KouYuCourseResponse.ObjBean.UnitsBean> units = new ArrayList<>();

    public CourseAdapter(@NonNull List<KouYuCourseResponse.ObjBean.UnitsBean> parentList) {
        super(parentList);
        units = parentList;
    }

    @Override
    @NonNull
    public GroupViewHolder onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType) {
        return createGroupHolder(parentViewGroup, viewType);
    }

    @Override
    @NonNull
    public ChildViewHolder2 onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType) {
        return createChildHolder(childViewGroup, viewType);
    }

    @Override
    public void onBindParentViewHolder(@NonNull GroupViewHolder parentViewHolder, int groupPosition, @NonNull KouYuCourseResponse.ObjBean.UnitsBean parent) {
        bindGroup(parentViewHolder, groupPosition, parent);
    }

    @Override
    public void onBindChildViewHolder(@NonNull ChildViewHolder2 childViewHolder, int groupPosition, int childPosition, @NonNull KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean childListItem) {
        bindChild(childViewHolder, groupPosition, childPosition, childListItem);
    }

    @NonNull
    public GroupViewHolder createGroupHolder(@NonNull ViewGroup parent, int viewType) {
        GroupViewHolder holder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kouyu_item_course_group, parent, false);
        holder = new GroupViewHolder(view);
        return holder;
    }

    @NonNull
    public ChildViewHolder2 createChildHolder(@NonNull ViewGroup parent, int viewType) {
        ChildViewHolder2 holder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.kouyu_item_course_child, parent, false);
        holder = new ChildViewHolder2(view);
        return holder;
    }

    /**
     * The first unit has no divider above it; every later unit shows one, so unit headers are
     * separated without a leading line at the top.
     */
    public void bindGroup(@NonNull GroupViewHolder holder, int position, @NonNull KouYuCourseResponse.ObjBean.UnitsBean value) {
        holder.unitName.setText(value.getUnitName());
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebinds every field on each call because holders are recycled; setting only one branch of
     * each star would leave a stale icon from an earlier lesson.
     */
    public void bindChild(@NonNull ChildViewHolder2 holder, int position, int listPosition, @NonNull final KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean lesson) {
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // setListener must be called before any child row can be clicked, since the
                // listener is used here without a null check.
                listener.onChildLessonClick(lesson);
            }
        });
        // Each star is lit or dark on its own flag, so a lesson can show zero, one or two lit
        // stars.
        if (lesson.isHasWordStar()) {
            holder.wordStar.setImageResource(R.drawable.spoken_star_light);
        } else {
            holder.wordStar.setImageResource(R.drawable.spoken_star_dark);
        }
        if (lesson.isHasSentenceStar()) {
            holder.sentenceStar.setImageResource(R.drawable.spoken_star_light);
        } else {
            holder.sentenceStar.setImageResource(R.drawable.spoken_star_dark);
        }
        holder.lessonName.setText(lesson.getLessonName());
    }

    private OnLessonClickListener listener;

    public void setListener(OnLessonClickListener listener) {
        this.listener = listener;
    }

    public interface OnLessonClickListener {
        void onChildLessonClick(KouYuCourseResponse.ObjBean.UnitsBean.LessonsBean lesson);
    }

    /**
     * Returns 0 when no lesson matches. The break leaves only the inner loop, so the scan goes on
     * through later units and a lesson id found in more than one unit yields the position of the
     * last unit holding it.
     */
    public int getPositionByLessonId(int lessonId) {
        int result = 0;
        for (int i = 0; i < units.size(); i++) {
            for (int j = 0; j < units.get(i).getChildList().size(); j++) {
                if (units.get(i).getChildList().get(j).getLessonId() == lessonId) {
                    result = getFlatPosition(i, j);
                    break;
                }
            }
        }
        Log.d("=T=KouYuAdapter1", "getItemPositionByLastLessonId: " + result);
        return result;
    }

    // Each preceding unit takes one header row plus one row per lesson.
    private int getFlatPosition(int groupIndex, int lessonIndex) {
        // Example: unit 0 has 3 lessons and we want lesson 1 of unit 1: the loop gives 3 + 1 = 4,
        // then 4 + 1 + 1 = 6, matching rows header 0, lessons 1 to 3, header 4, lessons 5 and 6.
        // Every earlier unit is counted with all its lessons shown.
        int result = 0;
        for (int i = 0; i < groupIndex; i++) {
            result = result + units.get(i).getChildList().size() + 1;
        }
        result = result + lessonIndex + 1;
        return result;
    }

    public class GroupViewHolder extends ParentViewHolder {
        View divider;
        TextView unitName;

        private ImageView arrow;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.view_divider);
            unitName = (TextView) itemView.findViewById(R.id.tv_unit);
            arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * Sets the arrow's resting angle without animation: 90 degrees when open, 0 when closed,
         * for binds and restored states.
         */
        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);
            if (expanded) {
                arrow.setRotation(90.0f);
            } else {
                arrow.setRotation(0.0f);
            }

        }

        /**
         * Plays a 200 ms turn about the arrow's centre from plus or minus 90 degrees back to 0 on
         * top of its current rotation; setFillAfter keeps the end frame once the animation stops.
         */
        @Override
        public void onExpansionToggled(boolean expanded) {
            super.onExpansionToggled(expanded);

            RotateAnimation rotateAnimation;
            if (expanded) {
                rotateAnimation = new RotateAnimation(90f, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotateAnimation = new RotateAnimation(-90f, 0,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }

            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrow.startAnimation(rotateAnimation);
        }
    }

    /**
     * Holds the child row's views, looked up once from the child layout so bindChild can reuse
     * them.
     */
    public class ChildViewHolder2 extends ChildViewHolder {
        RelativeLayout container;
        TextView lessonName;
        ImageView wordStar;
        ImageView sentenceStar;

        public ChildViewHolder2(@NonNull View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_child);
            lessonName = (TextView) itemView.findViewById(R.id.tv_lesson);
            wordStar = (ImageView) itemView.findViewById(R.id.iv_word);
            sentenceStar = (ImageView) itemView.findViewById(R.id.iv_sen);
        }
    }
}
