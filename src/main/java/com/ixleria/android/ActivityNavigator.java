/*
 * Implements Navigator for one AppCompatActivity and its Toolbar, so screens can show toasts, set
 * the toolbar title and launch other screens through one object. Each launch method first checks
 * that the activity is still reachable and the target class is non-null, and otherwise returns
 * without doing anything. The login-gated variants send the user to LoginActivity when
 * UserManager.hasSavedUser() is false. Result variants call the activity's own
 * startActivityForResult, while plain launches go through VdsAgent.startActivity.
 */
package com.ixleria.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.webview.WebViewActivity;

import java.lang.ref.WeakReference;

public class ActivityNavigator implements Navigator {
    /**
     * Weak reference: get() returns null once the activity has been collected, which is why every
     * method checks it before use.
     */
    private WeakReference<AppCompatActivity> activityRef;
    private Toolbar toolbar;
    /**
     * Created on the first shown message and reused afterwards, so later calls only replace its
     * text.
     */
    private Toast toast;

    public ActivityNavigator(AppCompatActivity activity, Toolbar toolbar) {
        activityRef = new WeakReference<>(activity);
        this.toolbar = toolbar;
    }

    @Override
    public void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /**
     * The duration only applies when the Toast is first created; after showToastWithDuration("a",
     * Toast.LENGTH_LONG), showToast("b") still shows "b" for the long duration.
     */
    public void showToastWithDuration(String msg, int duration) {
        if (msg == null || activityRef == null || activityRef.get() == null) {
            return;
        }
        if (toast == null) {
            toast = Toast.makeText(activityRef.get(), msg, duration);
        } else {
            toast.setText(msg);
        }
        VdsAgent.showToast(toast);
    }

    @Override
    public void setTitle2(String title) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (title == null) {
            return;
        }
        if (activityRef.get().getSupportActionBar() != null) {
            // The action bar's own title is blanked and the text goes into the toolbar_title view
            // instead; if the toolbar has no such view, nothing is shown.
            activityRef.get().getSupportActionBar().setTitle("");
            TextView mTitleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
            if (mTitleTextView != null) {
                mTitleTextView.setText(title);
            }
        }
    }

    @Override
    public void setTitleColor(int colorId) {
        // The int goes straight to setTextColor, so it is used as a packed color value, not looked
        // up as a resource.
        if (toolbar != null) {
            ((TextView) toolbar.findViewById(R.id.toolbar_title)).setTextColor(colorId);
        }
    }

    @Override
    public void startActivity(Class<?> cls) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(activityRef.get(), cls);
        VdsAgent.startActivity(activityRef.get(), intent);
    }

    @Override
    public void startActivityIfLoggedIn(Class<?> cls) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (cls == null) {
            return;
        }
        Intent intent;
        // Without a saved user the login screen opens instead, and cls is not passed along.
        if (UserManager.hasSavedUser()) {
            intent = new Intent(activityRef.get(), cls);
        } else {
            intent = new Intent(activityRef.get(), LoginActivity.class);
        }
        VdsAgent.startActivity(activityRef.get(), intent);
    }


    @Override
    public void startActivityWithBundle(Class<?> cls, Bundle extras) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(activityRef.get(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        VdsAgent.startActivity(activityRef.get(), intent);

    }

    @Override
    public void startActivityIfLoggedInWithBundle(Class<?> cls, Bundle extras) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (cls == null) {
            return;
        }
        Intent intent;
        // Extras are attached only when the target screen opens; the login intent carries none.
        if (UserManager.hasSavedUser()) {
            intent = new Intent(activityRef.get(), cls);
            if (extras != null) {
                intent.putExtras(extras);
            }
        } else {
            intent = new Intent(activityRef.get(), LoginActivity.class);
        }
        VdsAgent.startActivity(activityRef.get(), intent);
    }

    @Override
    public void startActivityForResult2(Class<?> cls, int requestCode) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(activityRef.get(), cls);
        // The launching activity receives the result in its onActivityResult with this
        // requestCode.
        activityRef.get().startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResultWithBundle(Class<?> cls, int requestCode, Bundle bundle) {
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        if (activityRef.get() == null) {
            return;
        }
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(activityRef.get(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activityRef.get().startActivityForResult(intent, requestCode);
    }

    @Override
    public void openWebView(String url, String title, boolean showToolbar, int requestCode) {

        // The network check runs before the activity check, so an offline call shows the app-wide
        // error toast even when the activity is gone.
        if (!AppUtils.isNetworkConnected()) {
            BaseApplication.toast(R.string.net_error);
            return;
        }
        if (activityRef == null || activityRef.get() == null) {
            return;
        }
        Bundle extras = new Bundle();
        extras.putString("intent_key_url", url);
        extras.putString("intent_key_title", title);
        extras.putBoolean("intent_key_is_show_toolbar", showToolbar);
        // requestCode is both stored in the extras under "requestCode" and used as the request
        // code for the launch.
        extras.putInt("requestCode", requestCode);
        Intent intent = new Intent(activityRef.get(), WebViewActivity.class);

        if (extras != null) {
            intent.putExtras(extras);
        }
        activityRef.get().startActivityForResult(intent, requestCode);
    }
}
