/*
 * Shows product results for a keyword or category in sortable tabs, with a slide-in search bar and
 * a tappable search history. onCreate reads the intent extras, builds the views and tabs, then
 * loads the history, which saveHistory keeps as one comma-joined string. refreshHistory wraps the
 * entries into rows by an estimated text width, and fillViews places those rows. A new search
 * relaunches this activity with the keyword and finishes the current one. Hiding the bar runs a
 * slide animation whose end posts message 5, and the animating flag blocks further hides and back
 * presses until handleMessage clears it.
 */
package cn.ixleria.allcourse;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import cn.ixleria.base.BaseActivity;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.ToastUtils;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;
import com.ixleria.android.view.astuetz.SortChangeListener;

import java.util.ArrayList;

public class ActivitySearchAndProduct extends BaseActivity implements OnClickListener, SortChangeListener {
    private ArrayList<ProductListFragment> productList;
    EditText searchContent;
    private LinearLayout searchLayout;
    private ImageView mSearchSearch;
    private ImageView mClearImage;
    private ImageView mCancel;
    private LinearLayout mSearchHistory;
    private LinearLayout mParentLinearLayout;
    private TextView mHistoryTitle;
    /**
     * Screen width in pixels, set in onCreate; it is both the row limit for history wrapping and
     * the slide distance of the search bar animations.
     */
    private int mWidth;
    /**
     * Running estimated width of the history row being filled; fitsInRow adds to it and
     * refreshHistory resets it at each new row.
     */
    private int mLineWidth;
    private ArrayList<String> mHistoryList;
    /**
     * History entries grouped into display rows, in the order they are shown.
     */
    private ArrayList<ArrayList<TextView>> mHistoryViews;
    private ArrayList<TextView> mViews;
    private LayoutInflater mInflater;
    private TranslateAnimation showAnimation;
    private TranslateAnimation hideAnimation;
    /**
     * True from the start of the hide animation until handleMessage receives message 5; while set,
     * hideSearchBar and the back key leave the bar alone.
     */
    boolean animating;
    /**
     * When true the search bar starts hidden and closing it keeps this screen; when false, closing
     * the bar or pressing back over it also finishes the activity.
     */
    private boolean _hideSearchBar = true;
    boolean fromSearch;
    /**
     * Upper bound on how many saved entries loadHistory shows; saveHistory never trims storage.
     */
    private int historyNumber = 50;
    private PagerSlidingTabStrip tabs;
    String[] sortTitles;
    private DisplayMetrics dm;
    ProductListFragment defaultList;
    ProductListFragment popularList;
    ProductListFragment salesList;
    ProductListFragment priceList;
    private TextView result_title;
    private ImageView result_btnSearch;
    private String categoryId;
    private String keyword;
    String pendingKeyword;

    private SearchPagerAdapter adapter;

    /**
     * 列表为空时新建，并设置查询条件
     */
    ProductListFragment fetchProducts(ProductListFragment list, String sort) {
        if (list == null) {
            list = ProductListFragment.newInstance(_hideSearchBar);
        }
        list.setQuery(fromSearch, categoryId, keyword, sort, "asc");
        return list;
    }

    private final int hideMessageWhat = 5;

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            // Sent when the hide animation ends. The bar becomes GONE only at this point, and
            // clearing animating lets the next hide or back press through.
            case hideMessageWhat:
                searchLayout.setVisibility(View.GONE);
                animating = false;
                break;
        }
    }

    private OnEditorActionListener onEditorActionListener = new OnEditorActionListener() {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Only the keyboard's search action submits, and a true return marks the action as
            // consumed. Text is saved only when submitSearch accepted it, so empty or rejected
            // input never reaches the history.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                boolean submitted = submitSearch();
                if (submitted) {
                    saveHistory(searchContent);
                }
                return submitted;
            }
            return false;
        }
    };

    /**
     * History is one comma-joined string with the newest entry first, each entry followed by a
     * comma. For example, "java" on top of "math," gives "java,math,". If the text is already a
     * whole entry, nothing changes and that entry is not moved to the front.
     */
    private void saveHistory(EditText editText) {
        String current = editText.getText().toString();
        String history = UserManager.getInstance(getApplicationContext()).getHistory();
        // Wrapping both sides in commas matches whole entries only. Typing "ma" against "math,"
        // checks for ",ma," in ",math," and finds nothing, so "ma" is added.
        if (!("," + history).contains("," + current + ",")) {
            StringBuilder temp = new StringBuilder(history);
            temp.insert(0, current + ",");
            UserManager.getInstance(getApplicationContext()).setHistory(temp.toString());
        }
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            updateClearButton();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    public void showResultCount(String count) {
        // Keyword "java" and count "12" give "java(12)".
        result_title.setText(keyword + "(" + count + ")");
    }

    @SuppressLint("NewApi")
    private void fillViews(LinearLayout layout) {
        // Each inner list becomes one horizontal row inflated from item_study_linear, with 20 px
        // margins above and below, and the rows are added to layout in order.
        for (int i = 0; i < mHistoryViews.size(); i++) {
            LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(this)
                    .inflate(R.layout.item_study_linear, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topMargin = 20;
            params.bottomMargin = 20;
            mLinearLayout.setLayoutParams(params);
            for (int j = 0; j < mHistoryViews.get(i).size(); j++) {
                mLinearLayout.addView(mHistoryViews.get(i).get(j));
            }
            layout.addView(mLinearLayout);
        }
    }

    private boolean fitsInRow(TextView mTextView) {
        // Estimates the width rather than measuring it: each entry costs three dpToPx(20) plus one
        // dpToPx(15) per character, so "java" adds 3×dpToPx(20)+4×dpToPx(15). The new total stays
        // in mLineWidth even when it no longer fits, and refreshHistory then resets it for the new
        // row.
        mLineWidth = mLineWidth + ActivityUtil.dpToPx(this, 20) * 1
                + mTextView.getText().toString().length() * ActivityUtil.dpToPx(this, 15)
                + ActivityUtil.dpToPx(this, 20) * 2;
        return mWidth >= mLineWidth;
    }

    final void startSearch(String keyword) {
        // Reopens this same activity as a keyword search with category "0" and closes the current
        // one. is_need_hide_search is not set, so the new screen starts with the bar hidden, and
        // is_from_search gives it three sort tabs instead of four.
        Intent intent = new Intent(this, ActivitySearchAndProduct.class);
        intent.putExtra("is_from_search", true);
        intent.putExtra("com.ixleria.android.SearchAndProductActivity.KEYWORD", keyword);
        intent.putExtra("com.ixleria.android.SearchAndProductActivity.CATEGORY_ID", "0");
        startActivity(intent);
        finish();
    }

    private void initViews() {
        mParentLinearLayout = (LinearLayout) findViewById(R.id.search_linear);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        if (_hideSearchBar)
            searchLayout.setVisibility(View.GONE);
        else
            searchLayout.setVisibility(View.VISIBLE);
        mSearchSearch = (ImageView) findViewById(R.id.search_layout_image_search);
        mClearImage = (ImageView) findViewById(R.id.iv_clear);
        mCancel = (ImageView) findViewById(R.id.btn_search_close);
        searchContent = (EditText) findViewById(R.id.search_edit);
        searchContent.addTextChangedListener(watcher);
        searchContent.setOnEditorActionListener(onEditorActionListener);
        mSearchHistory = (LinearLayout) findViewById(R.id.add_history_layout);
        mHistoryTitle = (TextView) findViewById(R.id.search_history_text);
        mClearImage.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        result_title = (TextView) findViewById(R.id.back);
        result_title.setText(keyword);
        result_title.setOnClickListener(this);
        result_btnSearch = (ImageView) findViewById(R.id.btn_search);
        result_btnSearch.setOnClickListener(this);

        dm = getResources().getDisplayMetrics();
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        // Keyword searches drop the first tab. sortTitles is set before the adapter is created
        // below.
        if (fromSearch) {
            sortTitles = new String[]{"人气", "销量", "价格"};
        } else {
            sortTitles = new String[]{"综合", "人气", "销量", "价格"};
        }
        adapter = new SearchPagerAdapter(this, getFragmentManagerCompat());
        pager.setAdapter(adapter);
        // With at most four tabs, keeping three pages on each side alive keeps every tab's page
        // loaded while swiping.
        pager.setOffscreenPageLimit(3);
        tabs.setViewPager(pager, true);
        tabs.setOnClickSortChangeListener(this);

        // Must follow the dm assignment above, since styleTabs converts its dip and sp sizes with
        // it.
        styleTabs();
    }

    private void loadHistory() {
        String history = UserManager.getInstance(getApplicationContext()).getHistory();
        // split drops trailing empty strings, so "a,b," yields two entries ("" yields one, empty).
        String[] temps = history.split(",");
        // An empty string hides the title and leaves mHistoryList untouched. Otherwise the list is
        // rebuilt from scratch with the first historyNumber entries, which are the newest because
        // saveHistory prepends.
        if (history.length() > 0) {
            if (mHistoryList == null) {
                mHistoryList = new ArrayList<String>();
            } else {
                mHistoryList.clear();
            }
            mHistoryTitle.setVisibility(View.VISIBLE);
            if (temps.length > historyNumber) {
                for (int i = 0; i < historyNumber; i++) {
                    mHistoryList.add(temps[i]);
                }
            } else {
                for (int i = 0; i < temps.length; i++) {
                    mHistoryList.add(temps[i]);
                }
            }
            refreshHistory();
        } else {
            mHistoryTitle.setVisibility(View.GONE);
        }
    }

    private OnTouchListener onTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    private void styleTabs() {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(0);
        // Sizes are given in dip and sp and converted to pixels with the display metrics.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        tabs.setIndicatorColor(Color.parseColor("#45c01a"));
        tabs.setSelectedTextColor(Color.parseColor("#45c01a"));
        tabs.setTabBackground(0);
    }

    public void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(searchContent.getWindowToken(), 0);
    }

    /**
     * @return 提交是否成功
     */
    final boolean submitSearch() {
        // Hides the keyboard before validating, so it closes on rejected input too. An empty
        // keyword, or one failing StringUtils.isValid, shows a toast and returns false; a valid
        // one starts the new search, which finishes this screen.
        hideKeyboard();
        String k = searchContent.getText().toString();
        if (StringUtils.isEmpty(k)) {
            Toast.makeText(this, "请输入搜索词", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!StringUtils.isValid(k)) {
            Toast.makeText(this, "请不要输入特殊符号", Toast.LENGTH_SHORT).show();
            return false;
        }
        startSearch(k);
        return true;
    }

    final void updateClearButton() {
        // Empty text shows the search icon; any text swaps it for the clear icon.
        boolean notEmpty = !StringUtils.isEmpty(searchContent.getText().toString());
        if (!notEmpty) {
            mSearchSearch.setVisibility(View.VISIBLE);
            mClearImage.setVisibility(View.GONE);
        } else {
            mSearchSearch.setVisibility(View.GONE);
            mClearImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // With the bar visible and idle, back starts the hide animation and also finishes the
        // screen only when _hideSearchBar is false; during an animation, back is ignored. With the
        // bar hidden, back finishes the screen.
        if (searchLayout.getVisibility() == View.VISIBLE) {
            if (!animating) {
                hideSearchBar();
                if (!_hideSearchBar) {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void finish() {
        // Every exit path goes through here and gets the slide-right transition: back, the title,
        // the close button and a new search.
        super.finish();
        ActivityUtil.applyTransition(this, R.anim.push_right_in, R.anim.push_right_out);
    }

    private void showSearchBar() {
        // The bar is made visible first and then slides in from one screen width to the left. The
        // animation is built once and reused, and this path does not check animating.
        searchLayout.setVisibility(View.VISIBLE);
        if (showAnimation == null) {
            showAnimation = new TranslateAnimation(-mWidth, 0, 0, 0);
            showAnimation.setDuration(300);
            showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        searchLayout.startAnimation(showAnimation);
    }

    private void hideSearchBar() {
        // The guard and the flag keep a second hide from restarting the animation; the flag is
        // cleared only in handleMessage after message 5.
        if (animating) {
            return;
        }
        animating = true;
        if (hideAnimation == null) {
            hideAnimation = new TranslateAnimation(0, mWidth, 0, 0);
            hideAnimation.setDuration(300);
            hideAnimation.setInterpolator(new DecelerateInterpolator());
            hideAnimation.setAnimationListener(new AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Closes the keyboard and posts message 5, which sets the bar GONE.
                    hideKeyboard();
                    handler.sendEmptyMessage(hideMessageWhat);
                }
            });
        }
        searchLayout.startAnimation(hideAnimation);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_clear:
                // setText also fires the watcher, so the explicit call repeats the same icon
                // update.
                searchContent.setText("");
                updateClearButton();
                break;
            case R.id.btn_search_close:
                hideSearchBar();
                // Mirrors the back key: the screen also finishes only when the bar was meant to
                // stay shown.
                if (!_hideSearchBar)
                    finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.btn_search:
                showSearchBar();
                break;
        }
    }

    private void refreshHistory() {
        // Rebuilds the history area with one tappable TextView per entry, each launching a search
        // for its own text, then packs them greedily into rows that fit mWidth. With three entries
        // where the third does not fit after the first two, the rows are [1,2] and [3]. An entry
        // wider than the screen still gets a row to itself.
        if (mHistoryList.size() > 0) {
            mHistoryTitle.setVisibility(View.VISIBLE);
            resetHistoryViews();
            for (int i = 0; i < mHistoryList.size(); i++) {
                TextView n = (TextView) mInflater.inflate(R.layout.item_history_textview, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.rightMargin = 20;
                n.setLayoutParams(params);
                n.setText(mHistoryList.get(i));
                final String textContent = mHistoryList.get(i);
                n.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                        startSearch(textContent);
                    }
                });
                mViews.add(n);
            }
            mLineWidth = 0;
            // Seeds the running width with the first entry's estimate, using the same formula as
            // fitsInRow.
            mLineWidth = ActivityUtil.dpToPx(this, 20) * 1;
            mLineWidth = mLineWidth + mViews.get(0).getText().toString().length()
                    * ActivityUtil.dpToPx(this, 15) + ActivityUtil.dpToPx(this, 20) * 2;
            ArrayList<TextView> lineView = new ArrayList<TextView>();
            // A row is stored when the next entry overflows it or when the last entry has been
            // placed, so the final row is never dropped.
            for (int j = 0; j < mViews.size(); j++) {
                if (j > 0) {
                    if (fitsInRow(mViews.get(j))) {
                        lineView.add(mViews.get(j));
                        if (j == mViews.size() - 1) {
                            mHistoryViews.add(lineView);
                        }
                    } else {
                        mHistoryViews.add(lineView);
                        lineView = new ArrayList<TextView>();
                        lineView.add(mViews.get(j));
                        if (j == mViews.size() - 1) {
                            mHistoryViews.add(lineView);
                        }
                        // The overflowing entry opens the new row, so the width restarts from its
                        // own estimate.
                        mLineWidth = 0;
                        mLineWidth = ActivityUtil.dpToPx(this, 20) * 1;
                        mLineWidth = mLineWidth
                                + mViews.get(j).getText().toString().length()
                                * ActivityUtil.dpToPx(this, 15)
                                + ActivityUtil.dpToPx(this, 20) * 2;
                    }
                } else {
                    lineView.add(mViews.get(j));
                    if (j == mViews.size() - 1) {
                        mHistoryViews.add(lineView);
                    }
                }
            }
            fillViews(mSearchHistory);
        } else {
            mHistoryTitle.setVisibility(View.GONE);
        }
    }

    private void resetHistoryViews() {
        // Clearing both lists and the container keeps a rebuild from duplicating rows.
        mViews.clear();
        mHistoryViews.clear();
        mSearchHistory.removeAllViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_search_result);
        Intent i = getIntent();
        // Extras are read before initViews, which depends on fromSearch, _hideSearchBar and
        // keyword; is_need_hide_search defaults to true.
        this.fromSearch = i.getBooleanExtra("is_from_search", false);
        this._hideSearchBar = i.getBooleanExtra("is_need_hide_search", true);
        this.keyword = i.getStringExtra("com.ixleria.android.SearchAndProductActivity.KEYWORD");
        this.categoryId = i.getStringExtra("com.ixleria.android.SearchAndProductActivity.CATEGORY_ID");
        productList = new ArrayList<ProductListFragment>();
        mInflater = LayoutInflater.from(this);
        // The inflater and both view lists must exist before loadHistory, which can reach
        // refreshHistory.
        mHistoryViews = new ArrayList<ArrayList<TextView>>();
        mViews = new ArrayList<TextView>();
        Display display = getWindowManager().getDefaultDisplay();
        // Raw display width in pixels, taken before initViews and the animations use it.
        mWidth = display.getWidth();
        initViews();

        loadHistory();
    }

    @Override
    public void onSortChanged(int position, boolean asc) {
        // The tapped tab's fragment gets the new order and reloads; position indexes the adapter's
        // fragments.
        String s = asc ? "asc" : "desc";
        ProductListFragment list = (ProductListFragment) adapter.getFragment(position);
        list.setOrder(s);
        list.refresh(true, true);
    }
}
