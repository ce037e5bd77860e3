/*
 * Binds a list of KaoYanCourse items into RecyclerView rows. Each row holds a name, a progress
 * seek bar, a subject-select button and action icons. Rows are built from one layout through
 * createCourseViewHolder and filled by bindCourseViewHolder, which subclasses can extend after
 * calling super. Row clicks go to an ItemClickListener captured when the holder is created. Clicks
 * on the select button, batch-download icon and schedule button go to the OnItemChildClickListener
 * read from the adapter at click time. Courses whose status is not 1 are drawn at half opacity
 * with the schedule button disabled.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * shouldHideDivider returning false tells FlexibleDividerDecoration to draw a divider under every
 * row.
 */
public abstract class BaseKaoYanCourseAdapter extends RecyclerView.Adapter implements View.OnClickListener, FlexibleDividerDecoration.VisibilityProvider {
    private ItemClickListener itemClickListener;
    /**
     * The constructor replaces this empty list with the caller's list, which may be null;
     * getItemCount treats null as zero rows, so binding is never reached.
     */
    protected List<KaoYanCourse> courses = new ArrayList<>();
    protected Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createCourseViewHolder.
        bindCourseViewHolder((CourseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCourseViewHolder(parent, viewType);
    }

    public BaseKaoYanCourseAdapter(Context context, List<KaoYanCourse> courses) {
        this.context = context;
        // The list reference is kept, not copied, so later changes the caller makes to it show up
        // only after a notify call.
        this.courses = courses;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setCourses(List<KaoYanCourse> courses) {
        this.courses = courses;
        // Rebinds every row, since no per-item change information is available here.
        notifyDataSetChanged();
    }

    public CourseViewHolder createCourseViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, layout_width and layout_height on the layout's root are not applied,
        // and the layout manager supplies default layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.kaoyan_course_item_layout, null);
        // The item listener is passed by value here, so it must be set before the first rows are
        // created; holders built earlier keep a null listener and ignore row clicks.
        return new CourseViewHolder(view, itemClickListener);
    }

    public void bindCourseViewHolder(final CourseViewHolder holder, final int position) {
        KaoYanCourse courseDetail = courses.get(position);
        holder.nameText.setText(courseDetail.getName());
        // The same process value drives both the text and the seek bar; the formatted string gets
        // a literal percent sign appended.
        holder.processText.setText(String.format(context.getString(R.string.kaoyan_course_totalProcess), courseDetail.getProcess()) + "%");
        holder.progressBar.setProgress(courseDetail.getProcess());
        holder.iconView.setImageResource(R.drawable.icon_class_common);
        // An empty subject alias, or the aliases "ZZ" and "RY", hide the select button and its
        // divider; any other alias shows them.
        if (TextUtils.isEmpty(courseDetail.getSubjectAlias()) || courseDetail.getSubjectAlias().equals("ZZ") || courseDetail.getSubjectAlias().equals("RY")) {
            holder.divider.setVisibility(View.GONE);
            holder.selectButton.setVisibility(View.GONE);
        } else {
            holder.selectButton.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
        }
        // The continue-study icon is disabled for every row; only its opacity changes with the
        // status below.
        holder.continueStudyView.setEnabled(false);
        // 1:正常 3:冻结 4:已过期
        if (courseDetail.getCourseStatus() != 1) {
            holder.continueStudyView.setAlpha(0.5f);
            holder.iconView.setAlpha(0.5f);
            holder.selectButton.setAlpha(0.5f);
            holder.batchDownloadView.setAlpha(0.5f);
            holder.progressBar.setAlpha(0.5f);
            holder.processText.setAlpha(0.5f);
            holder.nameText.setAlpha(0.5f);
            holder.scheduleButton.setAlpha(0.5f);
            holder.scheduleButton.setEnabled(false);
            holder.statusText.setVisibility(View.VISIBLE);
            if (courseDetail.getCourseStatus() == 3) {
                holder.statusText.setText(context.getString(R.string.course_status_dongjie));
            } else if (courseDetail.getCourseStatus() == 4) {
                holder.statusText.setText(context.getString(R.string.course_status_guoqi));
            }
        } else {
            holder.continueStudyView.setAlpha(1f);
            holder.iconView.setAlpha(1f);
            holder.selectButton.setAlpha(1f);
            holder.batchDownloadView.setAlpha(1f);
            holder.progressBar.setAlpha(1f);
            holder.processText.setAlpha(1f);
            holder.nameText.setAlpha(1f);
            holder.scheduleButton.setAlpha(1f);
            holder.scheduleButton.setEnabled(true);
            holder.statusText.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return courses == null ? 0 : courses.size();
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        return false;
    }


    /**
     * Inner rather than static, so the click handlers below read the adapter's current
     * childClickListener each time they fire.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        public ImageView batchDownloadView;
        public ImageView continueStudyView;
        public ImageView iconView;
        public SeekBar progressBar;
        public TextView processText;
        public TextView nameText;
        public TextView selectButton;
        public Button scheduleButton;
        public TextView statusText;
        public View divider;

        public CourseViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    // VdsAgent.onClick records the click for analytics instrumentation before the
                    // app's own handling runs.
                    VdsAgent.onClick(this, v);
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) when the item is
                    // being removed or the data changed since the last layout; it is passed on
                    // unchanged.
                    if (listener != null)
                        listener.onItemClick(v, getAdapterPosition());
                }
            });
            statusText = (TextView) itemView.findViewById(R.id.txt_course_status);
            divider = itemView.findViewById(R.id.line);
            nameText = (TextView) itemView.findViewById(R.id.txt_course_name);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            selectButton = (TextView) itemView.findViewById(R.id.btnSelect);
            processText = (TextView) itemView.findViewById(R.id.txt_process);
            batchDownloadView = (ImageView) itemView.findViewById(R.id.img_piliangxiazai);
            continueStudyView = (ImageView) itemView.findViewById(R.id.img_jixuxuexi);
            progressBar = (SeekBar) itemView.findViewById(R.id.process_seekbar);
            // Swallow touches so the progress bar cannot be dragged
            progressBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // The select button, batch-download icon and schedule button share one child listener;
            // the receiver tells them apart by the clicked view, for example its id.
            selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (childClickListener != null)
                        childClickListener.onChildClick(v, getAdapterPosition());
                }
            });
            batchDownloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (childClickListener != null)
                        childClickListener.onChildClick(v, getAdapterPosition());
                }
            });
            scheduleButton = (Button) itemView.findViewById(R.id.btn_kechengliebiao);
            scheduleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (childClickListener != null)
                        childClickListener.onChildClick(v, getAdapterPosition());
                }
            });
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (childClickListener != null) {
            view.getId();
        }
    }

    /**
     * Null disables child clicks; it can be set or replaced at any time because holders read it
     * only when clicked.
     */
    private OnItemChildClickListener childClickListener;

    public void setOnItemChildClickListener(OnItemChildClickListener childClickListener){
        this.childClickListener = childClickListener;
    }

    /**
     * adapterPosition is whatever getAdapterPosition returned at click time, so it indexes the
     * adapter's current courses list.
     */
    public interface OnItemChildClickListener{
        void onChildClick(View view, int adapterPosition);
    }
}
