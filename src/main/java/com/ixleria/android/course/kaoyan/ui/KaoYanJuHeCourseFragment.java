/*
 * Shows a season's course list inside a KaoYanJuHeActivity and lets the user pick a subject for a
 * course. The host must implement LifecycleListener, and the getSubTitle and showSubjectDialog
 * methods cast it to KaoYanJuHeActivity. onActivityCreated sets up the RecyclerView, has the
 * subclass create the adapter in refreshCourses, and then asks the host to load; the host later
 * pushes results through setCourses. Subject changes go from a prompt dialog to the chooser
 * dialog, which updates the course in place and forwards the choice to the host's updateSubject.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.treeadapter.divider.TreeDivider;
import com.ixleria.android.ui.KaoYanEditSelectPromptDialog;
import com.ixleria.android.ui.KaoYanFirstSelectPromptDialog;
import com.ixleria.android.ui.KaoYanSelectSubjectDialog;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.stats.StatsTracker;

import java.util.ArrayList;
import java.util.List;

public abstract class KaoYanJuHeCourseFragment extends BaseFragment implements ItemClickListener, BaseKaoYanCourseAdapter.OnItemChildClickListener {

    protected RecyclerView recyclerView;
    protected BaseKaoYanCourseAdapter adapter;
    protected List<KaoYanCourse> courses = new ArrayList<>();
    /**
     * Cast from the context in onAttach, so a host that does not implement LifecycleListener fails
     * there with ClassCastException.
     */
    private LifecycleListener activityCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activityCallback = (LifecycleListener) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_kao_yan_course, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the RecyclerView must exist before the adapter is attached, and both must
        // exist before the host loads and calls setCourses.
        initRecyclerView();
        initAdapter();
        activityCallback.onActivityCreate();
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) getView().findViewById(R.id.recy_course);
        TryCatchLayoutManager manager = new TryCatchLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
    }


    private void initAdapter() {
        // refreshCourses must assign adapter; the next line dereferences it.
        refreshCourses();
        adapter.setOnItemChildClickListener(this);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Divider of size 0 in gray2; the adapter decides which rows get one, and the last row
        // gets one too.
        recyclerView.addItemDecoration(new TreeDivider.DividerBuilder(getActivity()).colorResId(R.color.gray2).size(0).visibilityProvider(adapter).showLastDivider().build());
    }

    /**
     * 设置科目信息,并刷新界面
     *
     * @param courses
     */
    public void setCourses(List<KaoYanCourse> courses) {
        // The field is pointed at the new list so onItemClick indexes the same list that was just
        // given to the adapter.
        this.courses = courses;
        adapter.setCourses(courses);
    }

    @Override
    public void onItemClick(View view, final int position) {
        // Negative positions are ignored. Only courses with status 1 are tracked and passed to the
        // subclass; taps on other statuses do nothing.
        if (position >= 0) {
            KaoYanCourse course = courses.get(position);
            if (course.getCourseStatus() == 1) {
                StatsTracker.trackCourseStart(String.valueOf(course.getProductId()), course.getName(), "1002001");
                onCourseClick(view, position, course);
            }
        }
    }


    /**
     * The host screen's title as its caller gave it; the course screens' titles begin with it.
     */
    protected String getSubTitle() {
        // Throws ClassCastException if the host activity is not a KaoYanJuHeActivity.
        return ((KaoYanJuHeActivity) getActivity()).getSubTitle();
    }

    public abstract void refreshCourses();

    public abstract void onCourseClick(View view, int position, KaoYanCourse course);

    /**
     * 显示第一次选科提示dialog
     *
     * @param course
     */
    protected void showFirstSelectDialog(final KaoYanCourse course) {
        String prompt2 = "";
        String prompt3 = "";
        StringBuilder sb = new StringBuilder();
        // Joins all subject names into one string so one contains check covers every subject.
        for (SubjectProduct subjectProduct : course.getSubjectProducts()) {
            sb.append(subjectProduct.getSubjectName());
        }
        // Multi-subject courses get blank prompts. Names containing 数学 but not 英语 get the _sx_
        // prompts, and the reverse gets the _yy_ prompts. Names with both or neither keep the
        // blank defaults, so "数学一数学二" gets the _sx_ prompts.
        if (course.isHasMultiSubject()) {
            prompt2 = "";
            prompt3 = "";
        }else if (sb.toString().contains("数学") && !sb.toString().contains("英语")){
            prompt2 = getString(R.string.kaoyan_first_select_prompt_sx_2);
            prompt3 = getString(R.string.kaoyan_first_select_prompt_sx_3);
        }else if (sb.toString().contains("英语") && !sb.toString().contains("数学")){
            prompt2 = getString(R.string.kaoyan_first_select_prompt_yy_2);
            prompt3 = getString(R.string.kaoyan_first_select_prompt_yy_3);
        }
        // The count shown is the course's remaining number of choices. Confirming the dialog opens
        // the subject chooser for the same course.
        KaoYanFirstSelectPromptDialog dialog = new KaoYanFirstSelectPromptDialog.Builder().setPrompt2(prompt2).setPrompt3(prompt3).setCount(course.getRemainChooseSize()).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showSubjectDialog(course);
            }
        }).build(getActivity());
        // Dialogs are shown through the analytics agent; anything else is shown directly.
        if(dialog instanceof Dialog)
        {
            VdsAgent.showDialog((Dialog)dialog);
        }
        else
        {
            dialog.show();
        }
    }


    /**
     * 显示修改提示dialog
     *
     * @param course
     */
    protected void showEditSelectDialog(final KaoYanCourse course) {
        StringBuilder sb = new StringBuilder();
        String prompt2 = "";
        // Unlike the first-select dialog, prompt3 has a default here. It is cleared for
        // multi-subject courses and when the names match both or neither subject.
        String prompt3 = getString(R.string.kaoyan_edit_select_prompt_3);
        for (SubjectProduct subjectProduct : course.getSubjectProducts()) {
            sb.append(subjectProduct.getSubjectName());
        }
        if (course.isHasMultiSubject()) {
            prompt2 = "";
            prompt3 = "";
        }else if (sb.toString().contains("数学") && !sb.toString().contains("英语")){
            prompt2 = getString(R.string.kaoyan_edit_select_prompt_sx_2);
        }else if (sb.toString().contains("英语") && !sb.toString().contains("数学")){
            prompt2 = getString(R.string.kaoyan_edit_select_prompt_yy_2);
        }else {
            prompt2 = "";
            prompt3 = "";
        }
        // prompt4 is the format string filled with the remaining number of choices.
        String prompt4 = String.format(getString(R.string.kaoyan_edit_select_prompt_4),course.getRemainChooseSize());
        KaoYanEditSelectPromptDialog dialog = new KaoYanEditSelectPromptDialog.Builder().setPrompt2(prompt2).setPrompt4(prompt4).setPrompt3(prompt3).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                showSubjectDialog(course);
            }
        }).build(getActivity());
        if(dialog instanceof Dialog)
        {
            VdsAgent.showDialog((Dialog)dialog);
        }
        else
        {
            dialog.show();
        }

    }

    private void showSubjectDialog(final KaoYanCourse course) {
        final KaoYanSelectSubjectDialog dialog = new KaoYanSelectSubjectDialog(getActivity(), recyclerView, course.getSubjectProducts());
        dialog.setItemClickListener(new KaoYanSelectSubjectDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(View view, int position) {
                SubjectProduct selectedSubject = course.getSubjectProducts().get(position);
                /**
                 * 重复选择同一科目时不调用接口
                 */
                if (!(selectedSubject.getCourseId() == course.getCourseId() && selectedSubject.isSelected())) {
                    for (SubjectProduct subjectProduct : course.getSubjectProducts()) {
                        subjectProduct.setSelected(false);
                    }
                    course.getSubjectProducts().get(position).setSelected(true);
                    course.setCourseId(selectedSubject.getCourseId());
                    course.setProductId(selectedSubject.getProductId());
                    course.setSubjectId(selectedSubject.getSubjectId());
                    course.setProcess(selectedSubject.getProcess());
                    // The list is redrawn from the updated course before the host sends the
                    // order-status request.
                    adapter.notifyDataSetChanged();
                    KaoYanJuHeActivity activity = (KaoYanJuHeActivity) getActivity();
                    activity.updateSubject(course.getSubjectProducts().get(position),course.getOrderNo(),course.isMustChoose());
                }
            }
        });
        // The cast through Object lets the instanceof check compile whatever the dialog's declared
        // type is.
        if((Object) dialog instanceof Dialog)
        {
                VdsAgent.showDialog((Dialog) (Object) dialog);
        }
        else
        {
            dialog.show();
        }
    }
    protected boolean hasSelectedSubject(List<SubjectProduct> subjectProducts) {
        // A null or empty list counts as no selection; otherwise the result is true as soon as any
        // product is selected.
        if (subjectProducts == null || subjectProducts.size() == 0)
            return false;
        for (SubjectProduct subjectProduct : subjectProducts) {
            if (subjectProduct.isSelected()) {
                return true;
            }
        }
        return false;
    }
}
