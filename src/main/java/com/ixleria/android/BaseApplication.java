/*
 * Tinker application-like base that saves the real Application and itself in static fields during
 * onCreate, so static helpers can reach a Context from anywhere. Those helpers (toast,
 * getBaseApplication, getBaseInstance) return null or throw if used before onCreate has run.
 * dealWithException turns server error codes into toasts from string resources. Subclasses supply
 * the download path, build settings and user storage.
 */
package com.ixleria.android;

import android.app.Application;
import android.content.Intent;
import android.support.annotation.StringRes;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.model.User;
import com.tencent.tinker.entry.DefaultApplicationLike;

import net.ixleria.lib.net.IxleriaException;

/**
 * BaseApplication:
 * 初始化配置
 * 单例提供 Context 对象
 *
 */
public abstract class BaseApplication extends DefaultApplicationLike {

    public BaseApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    /**
     * Static so toast and getBaseApplication work without an instance.
     */
    protected static Application mContext;
    /**
     * Nothing here assigns it, so getDaoSession returns null until a subclass does.
     */
    protected static DaoSession daoSession;

    public static final String PROCESS_LIVE = "com.ixleria.android:live";    //直播的progress
    protected static final String PROCESS_WEBVIEW ="com.ixleria.android:webview";//浏器的progress

    private static BaseApplication mInstance;

    public static Object playLists;

    /**
     * 获取下载根目录
     */
    public abstract  String getDownLoadRootPath();
    public abstract boolean getBuildConfigDebug();
    public abstract String getBuildConfigType() ;
    public abstract int getBuildConfigEnv();
    /**
     * BaseActivity.toLogin calls delteUser through getBaseInstance when the session is dropped.
     */
    public abstract void saveUser(User user);
    protected abstract void delteUser();
    public abstract boolean isLogin();

    public static void toast(String text) {
        // Null text shows nothing, while empty text still shows an empty toast.
        if (null != text) {
            Toast toast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
            if (toast instanceof Toast) {
                VdsAgent.showToast(toast);
            } else {
                toast.show();
            }
        }
    }

    public static void toast(@StringRes int resId) {
        // Throws NullPointerException if called before onCreate sets mContext.
        Toast toast = Toast.makeText(mContext, mContext.getString(resId), Toast.LENGTH_SHORT);
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references are set only here, after super.onCreate, so code that runs
        // earlier sees null.
        mContext = getApplication();
        mInstance = this;
    }
    /**
     * 根据异常错误码message提示
     * @param e
     */
    public static void dealWithException(IxleriaException e) {
        // Codes 9724 and 9709 both show error_code, while -1 and 0 each have their own message.
        if (e.getCode() == 9706 ){
            toast(R.string.error_password);
        }else if (e.getCode() == 9724 ){
            toast(R.string.error_code);
        }
        else if (e.getCode() == 9802 ){
            toast(R.string.error_sign);
        }else if (e.getCode() == 9709 ){
            toast(R.string.error_code);
        }
        else if (e.getCode() == 9739 ){
            toast(R.string.error_illegal_character);
        }
        else if (e.getCode() == 9717 ){
            toast(R.string.error_phone_no_exists);
        }
        else if (e.getCode() == 9702 ){
            toast(R.string.error_user_not_exists);
        }
        else if (e.getCode() == 9764 ){
            toast(R.string.error_phone_illegal);
        } else if (e.getCode() == -1){
            toast(R.string.error_system_error_1);
        } else if (e.getCode() == 0){
            toast(R.string.error_system_error_0);
        } else {
            // Any other code shows the exception detail; a null detail shows nothing, since it
            // selects toast(String), which ignores null.
            toast(e.getDetail());
        }
    }


    /**
     * 用以获取原始ApplicationContext
     *
     * @return ApplicationContext
     */
    public static Application getBaseApplication() {
        return mContext;
    }

    public static BaseApplication getBaseInstance() {
        return mInstance;
    }



}
