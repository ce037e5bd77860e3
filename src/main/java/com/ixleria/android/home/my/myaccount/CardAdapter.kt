/*
 * Binds card account entries into the same item_my_account row layout used for accounts, but sets
 * only an icon and a name. Only the first row gets the coupon icon; every other row gets the
 * course card icon. setCards replaces the list and redraws all rows. The count stays 0 until it is
 * called. A row click passes the entry's wapUrl and name to the listener, if one is set.
 */
package com.ixleria.android.home.my.myaccount

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixleria.android.R
import com.ixleria.android.model.MyAccount

class CardAdapter : RecyclerView.Adapter<CardAdapter.CardViewHolder>() {

    private var cards: List<MyAccount.ObjBean.CardAccountsBean>? = null
    private var clickListener: CardClickListener? = null

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        // Safe to assert non-null because rows are only bound for positions under getItemCount,
        // which is 0 while cards is null.
        val cardAccountsBean = cards!![position]
        when (position) {
            0 -> holder.iconView.setImageResource(R.drawable.icon_account_coupon)
            // The branch for position 1 and the else branch give the same icon, so with three
            // cards the rows show coupon, course card, course card.
            1 -> holder.iconView.setImageResource(R.drawable.icon_account_course_card)
            else ->holder.iconView.setImageResource(R.drawable.icon_account_course_card)
        }
        holder.nameView.text = cardAccountsBean.name
        // The listener is checked at click time, so setting it after binding still takes effect.
        holder.layout.setOnClickListener {
            if (clickListener != null) {
                val wapUrl = cardAccountsBean.wapUrl
                val name = cardAccountsBean.name
                clickListener?.onAccountClick(wapUrl, name)
            }
        }
    }

    /**
     * Replaces the whole list by reference and notifies every row; synchronized on the adapter.
     */
    @Synchronized
    fun setCards(beans: List<MyAccount.ObjBean.CardAccountsBean>) {
        if (cards == null) {
            cards = ArrayList()
        }
        cards = beans
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_my_account, parent, false)
        return CardViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (cards == null) 0 else cards!!.size
    }

    fun setClickListener(accountItemClickListener: CardClickListener) {
        clickListener = accountItemClickListener
    }

    interface CardClickListener {
        fun onAccountClick(wapUrl: String, type: String)
    }

    /**
     * tv_account_balance is never looked up, so card rows never set that view's text.
     */
    inner class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val layout: LinearLayout = view.findViewById<View>(R.id.ll_my_account) as LinearLayout
        val iconView: ImageView = view.findViewById<View>(R.id.iv_account_icon) as ImageView
        val nameView: TextView = view.findViewById<View>(R.id.tv_account_name) as TextView

    }
}
