package com.ixleria.android;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.fragments.RegisterFragment;
import com.ixleria.android.activity.SharkWapSignActivity;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;
import com.ixleria.android.model.Bought;
import com.ixleria.android.model.BoughtGeneral;
import com.ixleria.android.model.BoughtGk;
import com.ixleria.android.model.BoughtIs;
import com.ixleria.android.model.BoughtKy;
import com.ixleria.android.model.BoughtTf;
import com.ixleria.android.model.CourseList;
import com.ixleria.android.model.ParseBoughtList;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.fragments.RetrievFragment;
import com.ixleria.android.mycourse.view.MyCourseActivity;
import com.ixleria.android.mycourse.view.MySharkCourseActivity;
import com.ixleria.android.mycourse.view.MySharkGKActivity;
import com.ixleria.android.mycourse.view.chuguo.tuofu.MyTuoFuCourseInfoActivity;
import com.ixleria.android.mycourse.view.chuguo.yasi.MyYaSiCourseInfoActivity;
import com.ixleria.android.ucenter.login.LoginActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;

import cn.ixleria.type.UpdateResponse;
import net.ixleria.lib.net.NetworkException;

/**
 * The title bar and navigation of the older screens (activity.BaseIxleriaActivity): what they
 * reach through getPresenter(), and their fragments through getActivityNavigator(); also the
 * display of the old controllers (controllers/*) while the screen is attached to them.
 */
public class ActionBarHolder extends ActivityNavigator implements ControllerDisplay {
    private final WeakReference<AppCompatActivity> activityRef;
    private final Toolbar toolbar;

    public ActionBarHolder(AppCompatActivity activity, Toolbar toolbar) {
        super(activity, toolbar);
        this.activityRef = new WeakReference<>(activity);
        this.toolbar = toolbar;
    }

    /** Shows the title in the toolbar's toolbar_title view, else as the screen's own title. */
    public void setTitle(CharSequence title) {
        AppCompatActivity activity = activityRef.get();
        if (activity == null || title == null) {
            return;
        }
        TextView titleView = toolbar == null ? null : (TextView) toolbar.findViewById(R.id.toolbar_title);
        if (titleView != null) {
            setTitle2(title.toString());
        } else {
            activity.setTitle(title);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        if (toolbar != null) {
            toolbar.setSubtitle(subtitle);
        }
    }

    /** The text and icon of the toolbar's right-hand menu (toolbar_right_menu). */
    public void setRightMenu(String text, Drawable icon) {
        TextView menu = toolbar == null ? null : (TextView) toolbar.findViewById(R.id.toolbar_right_menu);
        if (menu != null) {
            menu.setText(text);
            menu.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }
    }

    /** Opens the web page screen; with forResult the answer comes back under requestCode. */
    public void openWebPage(String url, String title, boolean showToolbar, boolean forResult, int requestCode) {
        openWebView(url, title, showToolbar, forResult ? requestCode : -1);
    }

    public void goBack() {
        AppCompatActivity activity = activityRef.get();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /** The register steps in the screen's fl_register_retriev. */
    public void showRegisterFragment() {
        showFragment(RegisterFragment.newInstance(), "register");
    }

    /** The password retrieval steps in the screen's fl_register_retriev. */
    public void showRetrievFragment() {
        showFragment(RetrievFragment.newInstance(null, null), "retriev");
    }

    private void showFragment(Fragment fragment, String tag) {
        AppCompatActivity activity = activityRef.get();
        if (activity != null) {
            activity.getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_register_retriev, fragment, tag).commit();
        }
    }

    /** After the user has been logged out: the login screen. */
    public void onLogout() {
        startActivity(LoginActivity.class);
    }

    // A bought course of the bought list (home/view/LearnCourseFragment): its my-course screen.

    /** An old-class product: the my-course screen. */
    public void openCourse(Bought bought) {
        Bundle extras = new Bundle();
        extras.putParcelable("bought", bought);
        startActivityWithBundle(MyCourseActivity.class, extras);
    }

    /** A GaoKao course: its course screen, which asks for the province first. */
    public void openCourse(BoughtGk bought) {
        Bundle extras = new Bundle();
        extras.putParcelable("bought", bought);
        startActivityWithBundle(MySharkGKActivity.class, extras);
    }

    /** A KaoYan course: the shark course screen. */
    public void openCourse(BoughtKy bought) {
        Bundle extras = new Bundle();
        extras.putParcelable("bought", bought);
        startActivityWithBundle(MySharkCourseActivity.class, extras);
    }

    /** An IELTS course: its study-abroad course info screen. */
    public void openCourse(BoughtIs bought) {
        Bundle extras = new Bundle();
        extras.putSerializable("chuguo_bought", bought);
        startActivityWithBundle(MyYaSiCourseInfoActivity.class, extras);
    }

    /** A TOEFL course: its study-abroad course info screen. */
    public void openCourse(BoughtTf bought) {
        Bundle extras = new Bundle();
        extras.putSerializable("chuguo_bought", bought);
        startActivityWithBundle(MyTuoFuCourseInfoActivity.class, extras);
    }

    /** A general course: the general course screen. */
    public void openCourse(BoughtGeneral bought) {
        Bundle extras = new Bundle();
        extras.putLong("product_id", bought.getProductId());
        extras.putString("orderNo", bought.getOrderNo());
        extras.putString("title", bought.getName());
        // the course screen names its lessons' screen after the course it was opened with
        SharkModel course = new SharkModel();
        course.setName(bought.getName());
        course.setProductId(bought.getProductId());
        course.setOrderNo(bought.getOrderNo());
        extras.putSerializable("sharkModel", course);
        startActivityWithBundle(GeneralCourseActivity.class, extras);
    }

    /** A course whose agreement is still to sign: the sign page, with the course. */
    public void openSignPage(Serializable product, String signUrl, String signName) {
        Bundle extras = new Bundle();
        extras.putSerializable("product", product);
        extras.putString("signURL", signUrl);
        extras.putString("signName", signName);
        startActivityWithBundle(SharkWapSignActivity.class, extras);
    }

    // The old controllers' display.

    @Override
    public void dismissProgress() {
        AppCompatActivity activity = activityRef.get();
        if (activity instanceof BaseIxleriaActivity) {
            ((BaseIxleriaActivity) activity).hideLoading();
        }
    }

    /** The title (null keeps the shown one) and the right-hand menu's icon, if one is given. */
    @Override
    public void setTitle(String title, Drawable rightIcon) {
        setTitle((CharSequence) title);
        if (rightIcon != null) {
            setRightMenu("", rightIcon);
        }
    }

    /** The right-hand menu as a text button. */
    @Override
    public void setActionButton(String text, View.OnClickListener listener) {
        TextView menu = toolbar == null ? null : (TextView) toolbar.findViewById(R.id.toolbar_right_menu);
        if (menu != null) {
            menu.setText(text);
            menu.setOnClickListener(listener);
        }
    }

    @Override
    public String getActionButtonText() {
        TextView menu = toolbar == null ? null : (TextView) toolbar.findViewById(R.id.toolbar_right_menu);
        return menu == null || menu.getText() == null ? null : menu.getText().toString();
    }

    /** The screen's content is there: its loading ends. */
    @Override
    public void setLoaded(boolean loaded) {
        if (loaded) {
            dismissProgress();
        }
    }

    @Override
    public void openUrl(String url, String title, boolean showTitle, int requestCode, boolean forResult) {
        openWebPage(url, title, showTitle, forResult, requestCode);
    }

    /** A course agreement to sign: its page. */
    @Override
    public void showProtocol(String url) {
        openWebPage(url, null, true, false, 0);
    }

    /** The course lists are shown by the old course screens, none of which holds this bar. */
    @Override
    public void showCourseList(CourseList course, long productId) {
    }

    @Override
    public void showBoughtList(ParseBoughtList boughtList) {
    }

    @Override
    public void showNetworkError(NetworkException ex) {
        showToast("请检测您的网络连接");
    }

    /** The latest version's description, when there is one. */
    @Override
    public void showUpdateResult(UpdateResponse response) {
        if (response != null) {
            showToast(response.getDescription());
        }
    }
}
