/*
 * Shows the user's accounts and card accounts in two vertical lists, loaded through a presenter
 * that reports back through handleMessage. onCreate sets the title and builds the views and
 * adapters. It then attaches a MyAccountPresenter2 and starts the load. This order matters because
 * handleMessage touches the adapters and the error layout. A success message hides the error
 * layout and fills each adapter. An error message shows the error layout, whose reload button
 * hides it and loads again. Tapping any row opens its URL in WebViewActivity when the network is
 * connected.
 */
package com.ixleria.android.home.my.myaccount

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.ixleria.android.BaseActivity
import com.ixleria.android.R
import com.ixleria.android.message.BaseView
import com.ixleria.android.message.EventMessage
import com.ixleria.android.model.MyAccount
import com.ixleria.android.utils.AppUtils
import com.ixleria.android.webview.WebViewActivity

/**
 * desc：我的账户
 */
class MyAccountAct : BaseActivity(), BaseView, AccountAdapter.AccountItemClickListener, CardAdapter.CardClickListener {

    private lateinit var netErrorLayout: LinearLayout
    private lateinit var accountRecycler: RecyclerView
    private lateinit var cardRecycler: RecyclerView
    private lateinit var accountAdapter: AccountAdapter
    private lateinit var cardAdapter: CardAdapter
    private var presenter: MyAccountPresenter? = null


    override fun getContentViewLayoutID(): Int = R.layout.activity_my_account

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        commonPperation.setTitle(getString(R.string.my_account))
        initViews()
        // The concrete presenter is MyAccountPresenter2, held through the abstract
        // MyAccountPresenter type.
        presenter = MyAccountPresenter2()
        presenter?.attachView(this)
        presenter?.loadAccounts()
    }

    private fun initViews() {
        accountRecycler = findViewById<View>(R.id.rv_account) as RecyclerView
        cardRecycler = findViewById<View>(R.id.rv_card_account) as RecyclerView
        netErrorLayout = findViewById<View>(R.id.ll_net_error) as LinearLayout
        // Reload clicks are routed to onClick below through this activity.
        findViewById<View>(R.id.btn_reload).setOnClickListener(this)
        accountAdapter = AccountAdapter(this)
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        accountRecycler.layoutManager = layoutManager
        accountRecycler.adapter = accountAdapter
        cardAdapter = CardAdapter()
        val layoutManager2 = LinearLayoutManager(this)
        layoutManager2.orientation = LinearLayoutManager.VERTICAL
        cardRecycler.layoutManager = layoutManager2
        cardRecycler.adapter = cardAdapter
    }


    /**
     * Receives wapUrl and name from both adapters; with no network it only shows a toast and opens
     * nothing.
     */
    override fun onAccountClick(url: String, title: String) {
        if (!AppUtils.isNetworkConnected()) {
            toast(getString(R.string.net_error))
        } else {
            openWebView(url, title, false)
        }
    }

    /**
     * Values travel as bundle extras under fixed keys; the toolbar flag is always true, and this
     * screen always passes false for isShowH5Title.
     */
    private fun openWebView(url: String, title: String, isShowH5Title: Boolean) {
        val bundle = Bundle()
        bundle.putString("intent_key_url", url)
        bundle.putString("intent_key_title", title)
        bundle.putBoolean("intent_key_is_show_h5_title", isShowH5Title)
        bundle.putBoolean("intent_key_is_show_toolbar", true)
        commonPperation.openActivity(WebViewActivity::class.java, bundle)
    }

    override fun getContext(): Context = this


    override fun onClick(v: View) {
        when (v.id) {
            // The null check means reload does nothing once onDestroy has cleared the presenter.
            R.id.btn_reload -> if (presenter != null) {
                netErrorLayout.visibility = View.GONE
                presenter?.loadAccounts()
            }
        }
    }


    override fun toast(str: String) {
        commonPperation.showToast(str)
    }

    override fun handleMessage(message: EventMessage) {
        val type = message.what
        // Outcomes are told apart by comparing message.what with the two constants on
        // MyAccountPresenter2; other values are ignored.
        if (type == MyAccountPresenter2.stateSuccess) {
            netErrorLayout.visibility = View.GONE
            // A success message must carry a MyAccount in obj, or this cast throws.
            val account = message.obj as MyAccount
            val accounts = account.obj.getAccounts()
            val cardAccounts = account.obj.getCardAccounts()
            // A null or empty list leaves the adapter untouched, so a reload that returns no
            // entries keeps the earlier rows on screen.
            if (accounts != null && accounts.size > 0) {
                accountAdapter.setAccounts(accounts)
                accountAdapter.setClickListener(this)
            }
            if (cardAccounts != null && cardAccounts.size > 0) {
                cardAdapter.setCards(cardAccounts)
                cardAdapter.setClickListener(this)
            }
        } else if (type == MyAccountPresenter2.stateError) {
            netErrorLayout.visibility = View.VISIBLE
        }
    }


    /**
     * The presenter is detached once and cleared, so later reload clicks cannot reach it.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (presenter != null) {
            presenter?.detachView()
            presenter = null
        }
    }
}
