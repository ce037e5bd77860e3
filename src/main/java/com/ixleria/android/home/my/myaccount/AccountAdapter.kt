/*
 * Binds a list of account entries into item_my_account rows and picks each row's icon and balance
 * format by its position, not by any field of the entry. setAccounts replaces the list and redraws
 * every row. Until it is first called, getItemCount reports 0, so nothing is bound. A click on a
 * row sends that entry's wapUrl and name to the listener, if one has been set.
 */
package com.ixleria.android.home.my.myaccount

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixleria.android.R
import com.ixleria.android.model.MyAccount

class AccountAdapter(private val mContext: Context) : RecyclerView.Adapter<AccountAdapter.AccountViewHolder>() {

    private var accounts: List<MyAccount.ObjBean.AccountsBean>? = null
    private var clickListener: AccountItemClickListener? = null


    /**
     * Position mapping: 0 and 1 use the balance format with different icons. Position 2 shows a
     * count, but a balance of "3" becomes the formatted count while "" or "0" leaves the text
     * blank. Position 3 and beyond show the raw balance with the cash icon.
     */
    override fun onBindViewHolder(holder: AccountViewHolder, position: Int) {
        // The non-null assertion holds because binding only happens for positions below
        // getItemCount, which is 0 while the list is null.
        val accountsBean = accounts!![position]
        if (position == 0) {
            holder.iconView.setImageResource(R.drawable.icon_account_cash)
            holder.balanceView.text = mContext.getString(R.string.my_account_balance,
                    accountsBean.balance)
        }else if (position == 1){
            holder.iconView.setImageResource(R.drawable.icon_account_learn_card)
            holder.balanceView.text = mContext.getString(R.string.my_account_balance,
                    accountsBean.balance)
        } else if (position == 2) {
            val balance = accountsBean.balance
            holder.iconView.setImageResource(R.drawable.icon_account_xueba_card)
            if (!TextUtils.isEmpty(balance) && "0" != balance) {
                holder.balanceView.text = mContext.getString(R.string.my_account_xueba_card_count, balance)
            } else {
                // Clearing the text is needed because holders are reused, so a recycled row could
                // otherwise keep another account's balance.
                holder.balanceView.text = ""
            }
        } else {
            holder.iconView.setImageResource(R.drawable.icon_account_cash)
            holder.balanceView.text = accountsBean.balance
        }
        holder.nameView.text = accountsBean.name
        // The listener is read when the row is clicked, not when it is bound, so a listener set
        // after binding still receives the click.
        holder.accountLayout.setOnClickListener {
            if (clickListener != null) {
                val wapUrl = accountsBean.wapUrl
                val name = accountsBean.name
                clickListener?.onAccountClick(wapUrl, name)
            }
        }
    }


    /**
     * The given list is stored by reference and replaces any earlier one; the method is
     * synchronized on the adapter instance.
     */
    @Synchronized
    fun setAccounts(beans: List<MyAccount.ObjBean.AccountsBean>) {
        if (accounts == null) {
            accounts = ArrayList<MyAccount.ObjBean.AccountsBean>()
        }
        accounts = beans
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AccountViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_account, parent, false)
        return AccountViewHolder(view)
    }


    override fun getItemCount(): Int {
        return if (accounts == null) 0 else accounts!!.size
    }

    fun setClickListener(accountItemClickListener: AccountItemClickListener) {
        clickListener = accountItemClickListener
    }

    interface AccountItemClickListener {
        /**
         * The second argument is filled with the entry's name.
         */
        fun onAccountClick(wapUrl: String, type: String)
    }

    inner class AccountViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val accountLayout: LinearLayout = view.findViewById<View>(R.id.ll_my_account) as LinearLayout
        val iconView: ImageView = view.findViewById<View>(R.id.iv_account_icon) as ImageView
        val nameView: TextView = view.findViewById<View>(R.id.tv_account_name) as TextView
        val balanceView: TextView = view.findViewById<View>(R.id.tv_account_balance) as TextView

    }
}
