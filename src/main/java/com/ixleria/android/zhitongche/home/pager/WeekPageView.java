/*
 * Renders one week page: a title and date line from ZTCPagerData, a horizontal row of subject tabs
 * built from the response's week data, and two cards from WeekCardBuilder for the selected
 * subject. The response arrives through onDataLoadSuccess. Last-learning records come from
 * LastLearningLoader, whose callback rebinds the cards. Tab clicks and card clicks both reach
 * onClick and are told apart by tag type: an Integer for a tab, a CardHolder for a card. A card
 * click opens WeekTaskActivity with course, week and response data. The selecting and pendingLoad
 * flags postpone rebuilding the tabs while a tab click is being handled.
 */
package com.ixleria.android.zhitongche.home.pager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.pager.PageRender;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.zhitongche.home.LastLearningLoader;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse.WeekData;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse.WeekData.LessonInfoBean;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse.WeekData.LiveInfoBean;
import com.ixleria.android.zhitongche.model.ZTCPagerData;
import com.ixleria.android.zhitongche.weektask.WeekTaskActivity;

import java.util.HashMap;
import java.util.List;

public class WeekPageView implements OnClickListener, PageRender, LastLearningLoader.LastLearningCallback {

    private View rootView;
    private HorizontalScrollView scrollView;
    private LinearLayout weekTabs;
    private LinearLayout cardContainer;
    private TextView titleText;
    private TextView subtitleText;
    private ZTCPagerData pagerData;
    private PageDataLoader pageHost;
    private Context context;

    /**
     * Starts at 0 and survives tab rebuilds; renderWeekTabs resets it to 0 if it falls outside the
     * new tab count.
     */
    private int selectedIndex;
    /**
     * Null until the loader callback arrives; the card builder accepts null and then keeps the
     * lesson node name as subtitle.
     */
    private HashMap<Long, LastLearning> lastLearning;
    /**
     * True only while onClick handles a tab; a response arriving meanwhile sets pendingLoad
     * instead of rebuilding the tabs.
     */
    private boolean selecting = false;
    private boolean pendingLoad = false;
    private Toast toast;
    /**
     * The last accepted response, kept when onDataLoadSuccess is later called with null or another
     * type.
     */
    ZTCHomePagerDataResponse response;
    private LastLearningLoader taskLoader;
    WeekCardBuilder cardBuilder;

    @Override
    public void onCreate(PageDataLoader dataprovider) {
        this.pageHost = dataprovider;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Object data) {
        rootView = inflater.inflate(R.layout.ztc_pageview, parent, false);
        cardContainer = (LinearLayout) rootView.findViewById(R.id.cards_container_ll);
        titleText = (TextView) rootView.findViewById(R.id.ztc_home_titleTxt);
        subtitleText = (TextView) rootView.findViewById(R.id.ztc_home_subtitleTxt);
        context = rootView.getContext();

        // The page data must be a ZTCPagerData; any other type makes this cast throw
        // ClassCastException.
        pagerData = (ZTCPagerData) data;
        String template = context.getResources().getString(R.string.ztc_home_week_title);
        String subtemplate = context.getResources().getString(R.string.ztc_home_date_subtitle);
        // Formats the year, the month and the week number, the last passed through
        // AppUtils.toChineseNumeral.
        titleText.setText(String.format(template, pagerData.year, pagerData.month, AppUtils.toChineseNumeral(pagerData.mWeekListBean.getNumber())));
        subtitleText.setText(String.format(subtemplate, DateFormats.formatDayOfMonth(pagerData.mWeekListBean.getBeginDate()),
                DateFormats.formatDayOfMonth(pagerData.mWeekListBean.getEndDate()), pagerData.mWeekListBean.getDateSize()));

        // Renders from a response already held by this object; while response is still null this
        // does nothing.
        onDataLoadSuccess(null);

        // Without a network connection the last-learning load starts here; onResume also starts it
        // each time the page resumes.
        if (!AppUtils.isNetworkConnected()) {
            loadWeekTasks();
        }

        return rootView;
    }


    @Override
    public void onResume() {
        loadWeekTasks();
    }

    @Override
    public void onLastLearningLoaded(HashMap<Long, LastLearning> lastLearning) {
        // Stores the new map and rebinds the cards of the currently selected tab so the subtitles
        // pick it up.
        this.lastLearning = lastLearning;
        bindCards(selectedIndex);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        pageHost = null;
        cardBuilder = null;
        taskLoader = null;
        rootView = null;
    }

    @Override
    public void onDataLoadSuccess(Object data) {
        // Only a ZTCHomePagerDataResponse replaces the stored response; null or other data
        // re-renders from the previous one.
        if (data != null && data instanceof ZTCHomePagerDataResponse) {
            response = (ZTCHomePagerDataResponse) data;
        }

        // Tabs are built only for a response with code 0.
        if (response != null && response.getCode() == 0) {
            if (!selecting) {
                renderWeekTabs();
            } else {
                pendingLoad = true;
            }
        }
    }

    @Override
    public void onDataLoading() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getTag() != null) {
            Object tag = v.getTag();
            if (tag instanceof Integer) {
                // The order matters: restyle the old and new tabs, store the index, bind its cards
                // and refresh the pager, then run any deferred rebuild.
                selecting = true;
                int newIndex = (int) tag;
                selectTab(selectedIndex, newIndex);
                selectedIndex = newIndex;
                bindCards(selectedIndex);
                if (pageHost != null) {
                    pageHost.refreshViewPager();
                }
                // A rebuild held back during the click runs here, so removeAllViews never happens
                // while selectTab works on children by index.
                if (pendingLoad) {
                    renderWeekTabs();
                    pendingLoad = false;
                }
                selecting = false;
            } else if (tag instanceof WeekCardBuilder.CardHolder) {
                Object data = v.getTag(R.id.ztc_card_key);
                Object isliveType = v.getTag(R.id.ztc_card_is_live);
                // Null data means that week had no info of this card's type; the is-live tag then
                // decides which empty message to show.
                if (data != null) {
                    Bundle b = new Bundle();
                    if (data instanceof LessonInfoBean) {
                        LessonInfoBean lesson = (LessonInfoBean) data;
                        // Lessons without a positive node id show the no-lesson message instead of
                        // opening the task page.
                        if (lesson!= null &&lesson.getLcNodeId() > 0) {
                            b.putBoolean("islive", false);
                        } else {
                            showMessage(R.string.ztc_week_no_lubo);
                            return;
                        }
                    } else {
                        if (data instanceof LiveInfoBean) {
                            LiveInfoBean live = (LiveInfoBean) data;
                            // Live info without a positive live id shows the no-live message
                            // instead of opening the task page.
                            if (live == null || live.getLiveId() <= 0) {
                                showMessage(R.string.ztc_week_no_live);
                                return;
                            }
                        }
                        b.putBoolean("islive", true);
                    }
                    b.putBoolean("isliveTyped",pageHost.getIsLiveType() == 1);

                    b.putInt("seasonId", pagerData.seasonId);
                    b.putInt("productLine", pagerData.productLine);
                    b.putLong("product_id", pagerData.productId);
                    b.putLong("user_product_id", pagerData.userProductId);
                    b.putString("orderNo", pagerData.orderNo);
                    // The subject tag is read back as an int and widened to long.
                    b.putLong("subject_id", (int)v.getTag(R.id.ztc_card_subjects));
                    b.putInt("index", selectedIndex);
                    b.putSerializable("weeklistbean", pagerData.mWeekListBean);
                    b.putSerializable("ztcpagerdetaildata", response);
                    b.putString("product_name", pagerData.productName);
                    b.putSerializable("sharkModel",pagerData.sharkModel);

                    Intent i = new Intent(context, WeekTaskActivity.class);
                    i.putExtras(b);
                    VdsAgent.startActivity(context, i);
                } else if (isliveType!=null && isliveType instanceof Boolean) {
                    if ((boolean)isliveType) {
                        showMessage(R.string.ztc_week_no_live);
                    }else {
                        showMessage(R.string.ztc_week_no_lubo);
                    }
                }
            }
        }
    }

    /**
     * Reuses one Toast and only replaces its text, so quick taps update a single message instead
     * of stacking new ones.
     */
    private void showMessage(int resid) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }

        toast.setText(resid);
        VdsAgent.showToast(toast);
    }


    /**
     * Removes and rebuilds every tab from the response's week data and binds the cards of the
     * selected tab during the loop.
     */
    private void renderWeekTabs() {
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.hsv_view);
        weekTabs = (LinearLayout) rootView.findViewById(R.id.hsv_content);
        weekTabs.removeAllViews();

        List<WeekData> tabs = response.getObj().getWeekData();
        int count = tabs.size();
        // A single tab lets the scroll view wrap its content; two or more tabs make it span the
        // full width.
        if (count == 1) {
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            scrollView.setLayoutParams(lp);
        } else {
            ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            scrollView.setLayoutParams(lp);
        }

        for (int i = 0; i < count; i++) {
            TextView tab = new TextView(context);
            tab.setText(tabs.get(i).getSubjectName());
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.x13));
            tab.setGravity(Gravity.CENTER);

            // A stored index within range stays selected; otherwise the first tab becomes selected
            // and its cards are bound.
            if (selectedIndex > -1 && selectedIndex < count) {
                if (i == selectedIndex) {
                    bindCards(selectedIndex);

                    tab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ztc_home_item_selected));
                    tab.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    tab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ztc_home_item_unselected));
                    tab.setTextColor(context.getResources().getColor(R.color.gray4));
                }
            } else {
                if (i == 0) {
                    selectedIndex = 0;
                    bindCards(0);

                    tab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ztc_home_item_selected));
                    tab.setTextColor(context.getResources().getColor(R.color.white));
                } else {
                    tab.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ztc_home_item_unselected));
                    tab.setTextColor(context.getResources().getColor(R.color.gray4));
                }
            }

            // Each tab is as wide as its measured text plus x20, x25 high, with x8 margins on both
            // sides.
            int titlelen = (int) (tab.getPaint().measureText(tabs.get(i).getSubjectName()) + context.getResources().getDimension(R.dimen.x20));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(titlelen, (int) context.getResources().getDimension(R.dimen.x25));
            layoutParams.setMargins((int) context.getResources().getDimension(R.dimen.x8), 0, (int) context.getResources().getDimension(R.dimen.x8), 0);
            weekTabs.addView(tab, layoutParams);
            tab.setOnClickListener(this);
            // The Integer tag is the tab's index, which onClick uses to recognise a tab and select
            // it.
            tab.setTag(i);
        }
    }


    /**
     * Restyles the previous tab if it still exists, highlights the new one and scrolls to it. The
     * offset is the sum of the widths of the tabs before pos; for example, widths 100 and 120 with
     * pos 2 give 220.
     */
    private void selectTab(int last, int pos) {
        if (last > -1 && weekTabs.getChildCount() > last) {
            ((TextView) weekTabs.getChildAt(last)).setTextColor(context.getResources().getColor(R.color.gray4));
            ((TextView) weekTabs.getChildAt(last)).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ztc_home_item_unselected));
        }

        ((TextView) weekTabs.getChildAt(pos)).setTextColor(context.getResources().getColor(R.color.white));
        ((TextView) weekTabs.getChildAt(pos)).setBackgroundDrawable(context.getResources().getDrawable(R.drawable.ztc_home_item_selected));

        int offset = 0;
        for (int i = 0; i < pos; i++) {
            offset += weekTabs.getChildAt(i).getWidth();
        }
        scrollView.invalidate();
        scrollView.smoothScrollTo(offset, 0);
        scrollView.invalidate();
    }

    private void bindCards(int index) {
        // The builder is created on first use; its live mode follows the host's live type, which
        // counts as live only when it equals 1.
        if (cardBuilder == null) {
            cardBuilder = new WeekCardBuilder(cardContainer, context, this,pageHost != null && pageHost.getIsLiveType()==1);
        }
        // Cards stay unbound until a response exists and index lies within that response's week
        // data.
        if (response != null && index >= 0 && index < response.getObj().getWeekData().size())
            cardBuilder.bindWeek(response.getObj().getWeekData().get(index), lastLearning);
    }

    /**
     * Does nothing without page data; the loader is created once and then asked for the week's
     * range, course and user product.
     */
    private void loadWeekTasks() {
        if (pagerData != null) {
            if (taskLoader == null) {
                taskLoader = new LastLearningLoader(this);
            }
            taskLoader.loadLastLearning(pagerData.mWeekListBean.getBeginDateStr(), pagerData.mWeekListBean.getEndDateStr(), pagerData.courseId, pagerData.userProductId);
        }
    }


}
