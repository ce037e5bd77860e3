package com.ixleria.android.home.course;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;

/**
 * Row holding only the product picture. Clicks report positions with the same minus-one offset as
 * course rows.
 */
public class K12ViewHolder extends RecyclerView.ViewHolder{
    public ImageView imgK12;
    ItemClickListener listener;
    public K12ViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        imgK12 =  (ImageView)itemView.findViewById(R.id.img_k12);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Adapter position 0 reports -1 here.
                if(listener!=null)
                    listener.onItemClick(v, getAdapterPosition()-1);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener!=null)
                    listener.onItemLongClick(v,getAdapterPosition()-1);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }


}
