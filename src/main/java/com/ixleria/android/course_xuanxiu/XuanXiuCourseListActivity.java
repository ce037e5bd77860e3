/*
 * Shows the elective course list for one purchased product and opens the matching course screen
 * when a row is tapped. onCreate reads the product ids from the intent extras, builds the list,
 * and asks the presenter to load the courses. The presenter posts the result back as an
 * EventMessage with what 10001, and handleMessage replaces the list. Taps are handled only for
 * rows whose status is 1, and the course type chooses between a toast, the general course screen
 * and the live course screen.
 */
package com.ixleria.android.course_xuanxiu;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.kaoyan.data.KaoYanCourseCache;
import com.ixleria.android.course.live.LiveCourseActivity;
import com.ixleria.android.course_xuanxiu.model.XuanXiuCourseListResponse;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.XuanXiuModel;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 选修课目录列表
 */
public class XuanXiuCourseListActivity extends BaseActivity implements ItemClickListener, BaseView {


    private long productId;
    private int seasonId;
    private int productLine;
    private String orderNo;
    private long userProductId;
    private String validityTime;
    private Bundle extras;
    //怪兽对象
    private SharkModel sharkModel;
    //怪兽对象的原始名称
    private String sharkBaseName;
    private RecyclerView recyclerView;
    private TextView tipsView;
    private XuanXiuCourseAdapter adapter;
    private List<XuanXiuModel> courses = new ArrayList<>();
    private XuanXiuCoursePresenter presenter;
    private boolean isVipUser = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The intent must carry extras; every field below is read from them without a null check.
        extras = getIntent().getExtras();
        orderNo = getIntent().getExtras().getString("orderNo");
        productId = getIntent().getExtras().getLong("product_id");
        userProductId = getIntent().getExtras().getLong("user_product_id");
        seasonId = getIntent().getExtras().getInt("seasonId");
        productLine = getIntent().getExtras().getInt("productLine");
        validityTime = getIntent().getExtras().getString("validity_time");
        //是否会员特权
        isVipUser = getIntent().getExtras().getBoolean("user_is_member", false);
        sharkModel = (SharkModel) extras.getSerializable("sharkModel");
        // The original name is kept so that each tap builds the name from the base, not from an
        // already suffixed name.
        sharkBaseName = sharkModel != null ? sharkModel.getName() : null;
        initView();
        presenter = new XuanXiuCoursePresenterImpl();
        presenter.attachView(this);
        // The view is attached first so that the presenter's loading indicator and result messages
        // reach this activity; the last argument asks for a network fetch as well as the cache.
        presenter.loadCourses(userProductId, productId, orderNo, seasonId, productLine, true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_xuan_xiu_course_list;
    }

    private void initView() {
        tipsView = (TextView) findViewById(R.id.tv_option_tips);
        //是否会员特权
        if (isVipUser) {
            tipsView.setText(getString(R.string.option_vip_course_prompt));
            getCommonPperation().setTitle(getString(R.string.option_vip_course));
        } else {
            tipsView.setText(getString(R.string.option_course_prompt));
            getCommonPperation().setTitle(getString(R.string.option_course));
        }
        recyclerView = (RecyclerView) findViewById(R.id.recy_course);
        TryCatchLayoutManager layoutManager = new TryCatchLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // At first the adapter shares this list; handleMessage later swaps both to the loaded
        // list.
        adapter = new XuanXiuCourseAdapter(this, courses);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View view, int position) {
        // This guard drops taps whose positions are outside the current list, such as after the
        // list was replaced.
        if (position < 0 || position >= courses.size()) {
            return;
        }
        XuanXiuModel model = courses.get(position);
        // Rows whose status is not 1 do nothing when tapped.
        if (model.getCourseStatus() == 1) {
            if (model.getOptionCourseType() == 1) {
                toast("产品已过期");
            } else if (model.getOptionCourseType() == 3) {

                // Without a sharkModel extra, a type-3 row does nothing when tapped.
                if (sharkModel != null) {
                    // A zero userProductId on the shared model means the name and ids are filled
                    // in from the tapped course, so base "A" and course "B" give the name "A--B".
                    // This changes the shared sharkModel itself, and the change persists into
                    // later taps.
                    if (sharkModel.getUserProductId() == 0) {
                        KaoYanCourseCache cache = new KaoYanCourseCache(AppPrefs.getUserId(), seasonId, productLine);
                        KaoYanCourse course = cache.getCourse(model.getUserProductId());
                        sharkModel.setName(sharkBaseName + "--" + course.getName());
                        sharkModel.setProductId(model.getProductId());
                        sharkModel.setOrderNo(model.getOrderNo());
                    }
                    Bundle args = new Bundle();
                    args.putLong("product_id", productId);
                    args.putString("title", model.getName());
                    args.putLong("course_id", model.getCourseId());
                    args.putString("validity_time", validityTime);
                    args.putString("orderNo", orderNo);
                    // The tapped course's own userProductId is passed on, not the one from this
                    // screen's extras.
                    args.putLong("user_product_id", model.getUserProductId());
                    args.putBoolean("isXuanXiu", true);
                    args.putSerializable("sharkModel", sharkModel);

                    getCommonPperation().startActivity(XuanXiuGeneralCourseActivity.class, args);
                }

            } else if (model.getOptionCourseType() == 2) {
                Bundle args = new Bundle();
                args.putString("title", model.getName());
                args.putString("validity_time", validityTime);
                if (model.isCatalogLive()) {
                    // A live catalog opens with course type 1006 and the course's season and
                    // product line; otherwise type 1005 is used with this screen's product ids and
                    // the course's order number.
                    args.putInt("course_type", 1006);
                    args.putInt("seasonId", model.getSeasonId());
                    args.putInt("productLine", model.getProductLine());
                    args.putSerializable("sharkModel", sharkModel);
                } else {
                    args.putInt("course_type", 1005);
                    args.putLong("product_id", productId);
                    args.putLong("user_product_id", userProductId);
                    args.putString("orderNo", model.getOrderNo());
                    args.putSerializable("sharkModel", sharkModel);
                }
                getCommonPperation().startActivity(LiveCourseActivity.class, args);
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        getCommonPperation().toast(message);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            // 10001 is the code the presenter uses for a loaded list; it may arrive twice, first
            // from the cache and then from the network.
            case 10001:
                hideLoading();
                XuanXiuCourseListResponse response = (XuanXiuCourseListResponse) msg.obj;
                // A response without a course list leaves the current rows in place.
                if (response != null && response.getObj() != null && response.getObj().getCourses() != null) {
                    // Reassigning the list keeps onItemClick indexing the same list the adapter
                    // displays.
                    courses = response.getObj().getCourses();
                    adapter.setItems(courses);
                }
                break;
            default:
                break;
        }
    }
}
