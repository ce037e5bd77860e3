/*
 * Shows the user's accounts in two vertical lists, one for general accounts and one for card
 * accounts, each with its own adapter. On creation the views are built, a MyAccountPresenter2 is
 * attached with this activity as its view, and accounts are requested; onDestroy detaches and
 * drops the presenter. Tapping an account opens its URL in WebViewActivity when the network is up.
 * The reload button on the network error panel hides that panel and requests the accounts again.
 */
package com.ixleria.android.home.my.myaccount;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.mvp.BaseView;
import com.ixleria.android.mvp.EventMessage;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.webview.WebViewActivity;

/**
 * 我的账户
 */
@Deprecated
public class MyAccountActivity extends BaseActivity implements BaseView, AccountAdapter.AccountItemClickListener, CardAdapter.CardClickListener {
    private RecyclerView accountRecyclerView, cardAccountRecyclerView;
    private LinearLayout netErrorLayout;
    private AccountAdapter accountAdapter;
    private MyAccountPresenter presenter;
    private CardAdapter cardAccountAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getCommonPperation().b(getString(R.string.my_account));

        // Views and adapters are created before the presenter starts loading, so its results find
        // them already in place.
        initViews();
        presenter = new MyAccountPresenter2();
        presenter.attachView(this);
        presenter.loadAccounts();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_my_account;
    }

    private void initViews() {
        accountRecyclerView = findViewById(R.id.rv_account);
        cardAccountRecyclerView = findViewById(R.id.rv_card_account);
        netErrorLayout = findViewById(R.id.ll_net_error);
        findViewById(R.id.btn_reload).setOnClickListener(this);
        accountAdapter = new AccountAdapter(this);
        // Each RecyclerView gets its own layout manager instance, since one instance cannot serve
        // two lists.
        TryCatchLayoutManager layoutManager = new TryCatchLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        accountRecyclerView.setLayoutManager(layoutManager);
        accountRecyclerView.setAdapter(accountAdapter);
        cardAccountAdapter = new CardAdapter();
        TryCatchLayoutManager cardLayoutManager = new TryCatchLayoutManager(this);
        cardLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardAccountRecyclerView.setLayoutManager(cardLayoutManager);
        cardAccountRecyclerView.setAdapter(cardAccountAdapter);
    }

    @Override
    public void onAccountClick(String url, String title) {
        if (!AppUtils.isNetworkConnected()) {
            toast(getString(R.string.net_error));
        } else {
            openWebPage(url, title, false);
        }
    }

    /**
     * Packs the URL, title and display flags into a Bundle under the intent_key_* names and starts
     * WebViewActivity with it. The toolbar flag is always true, and account clicks pass false for
     * the H5 title flag.
     */
    private void openWebPage(String url, String title, boolean isShowH5Title) {
        Bundle bundle = new Bundle();
        bundle.putString("intent_key_url", url);
        bundle.putString("intent_key_title", title);
        bundle.putBoolean("intent_key_is_show_h5_title", isShowH5Title);
        bundle.putBoolean("intent_key_is_show_toolbar", true);
        getCommonPperation().a(WebViewActivity.class, bundle);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_reload:
                // presenter is null once onDestroy has run, so the reload is skipped then.
                // Otherwise the error panel is hidden before the new request goes out.
                if (presenter != null) {
                    netErrorLayout.setVisibility(View.GONE);
                    presenter.loadAccounts();
                }
                break;
        }
    }

    @Override
    public void toast(String message) {
        getCommonPperation().a(message);
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching and clearing the presenter means the null check in onClick sees that the
        // screen is gone.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
