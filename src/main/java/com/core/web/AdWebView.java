package com.core.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.base.BaseLayout;
import com.ixleria.android.R;

/**
 * 广告WebView组件
 * 用于展示广告内容的自定义WebView组件
 * 继承自BaseLayout，提供基础布局功能
 */
public class AdWebView extends BaseLayout {

    /** 标题文本视图 */
    private TextView titleView;
    /** WebView组件 */
    private WebView webView;
    /** 退出按钮 */
    private Button exitButton;
    /** 退出事件监听器 */
    private ExitListener listener;

    /**
     * 退出事件监听接口
     * 用于处理WebView的退出事件
     */
    public interface ExitListener {
        /**
         * 退出回调方法
         */
        void exit();
    }
    /**
     * 构造函数
     * @param context 上下文
     */
    public AdWebView(Context context) {
        super(context);
    }
    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     */
    public AdWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * 构造函数
     * @param context 上下文
     * @param attrs 属性集
     * @param defStyleAttr 默认样式
     */
    public AdWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置退出事件监听器
     * @param listener 退出事件监听器
     */
    public void setOnAdWebViewListener(ExitListener listener){
        this.listener = listener;
    }

    /**
     * 初始化视图组件
     * 配置WebView的各项参数和功能
     */
    @Override
    protected void initViews() {
        // 获取视图组件
        titleView = (TextView) getView(R.id.title_tv);
        // These ids must exist in view_adweb, otherwise the casts or later calls fail.
        webView = (WebView) getView(R.id.web_view);
        exitButton = (Button) getView(R.id.exit_btn);
        // 配置WebView设置
        WebSettings webSettings = webView.getSettings();
        // Pages loaded here run their scripts.
        webSettings.setJavaScriptEnabled(true);// 启用JavaScript
        webSettings.setSupportZoom(true);// 支持缩放
        // Wide viewport together with overview mode shows the page zoomed out to fit the view
        // width.
        webSettings.setUseWideViewPort(true);// 使用宽视口
        // 设置自适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        // 设置WebViewClient
        webView.setWebViewClient(new AdWebViewClient());
    }

    /**
     * 获取布局资源ID
     * @return 布局资源ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.view_adweb;
    }

    /**
     * 初始化数据
     * 绑定退出按钮事件
     */
    @Override
    protected void initData() {
        bindExitButton();
    }

    /**
     * 绑定退出按钮事件
     * 设置按钮点击监听器，触发退出回调
     */
    private void bindExitButton() {
        // The listener is read at click time, so it may be set later; while it is null, clicks do
        // nothing.
        exitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.exit();
                }
            }
        });
    }
    /**
     * 加载指定URL的网页内容
     * @param url 要加载的网页地址
     */
    public void loadUrl(String url){
        // webView is assigned only in initViews, so this must not be called before the views are
        // initialised.
        webView.loadUrl(url);
    }

    /**
     * 设置标题文本
     * @param title 标题文本内容
     */
    public void setTitle(String title) {
        // titleView is assigned only in initViews, so this must not be called before the views are
        // initialised.
        titleView.setText(title);
    }

    /**
     * WebView客户端类
     * 扩展WebViewClient
     */
    public class AdWebViewClient extends WebViewClient {
    }
}
