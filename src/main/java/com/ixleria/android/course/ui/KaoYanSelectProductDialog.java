/*
 * Provides a dialog that lets the user pick one subject product from a grid and reports the chosen
 * list index. Builder collects the title, subtitle, menu list and listener. create() inflates the
 * layout, binds the texts and attaches MyAdapter, which draws each item in green or gray by its
 * selected flag. Tapping an item moves the selection to it. OK reports the first selected index
 * and then dismisses.
 */
package com.ixleria.android.course.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class KaoYanSelectProductDialog extends Dialog {


    public KaoYanSelectProductDialog(@NonNull Context context) {
        super(context, R.style.NormalDialog);
    }

    /**
     * Holds both the settings and the views it builds. title and subTitle are read only inside
     * create, so setters must be called before create to take effect.
     */
    public static class Builder{

        private KaoYanSelectProductDialog dialog;
        private View view;
        private TextView txtTitle;
        private TextView txtSubTitle;
        private GridView gridView;
        /**
         * Starts empty, so without setMenus the grid shows nothing and OK only dismisses.
         */
        private List<SubjectProduct> menus = new ArrayList<>();
        private Button btnOk;

        private String title;
        private String subTitle;
        private Context mContext;
        private MyAdapter myAdapter;
        /**
         * The listener is optional. When it is null, OK closes the dialog without reporting
         * anything.
         */
        private OnSubjectProductSelectListener onSubjectProductSelectListener;

        public interface OnSubjectProductSelectListener{
            /**
             * index is the position in the list given to setMenus, which is also the grid
             * position.
             */
            void onSubjectProductSelect(int index);
        }

        public Builder(Context context){
            this.mContext=context;
        }

        public Builder setOnSubjectProductSelectListener(OnSubjectProductSelectListener onSubjectProductSelectListener){
            this.onSubjectProductSelectListener=onSubjectProductSelectListener;
            return this;
        }

        public Builder setMenus(List<SubjectProduct> menus){
            // Keeps whatever AppUtils.deepCopyList returns. The grid and OK both read this stored
            // list, and the selection flags are set on its items.
            this.menus= AppUtils.deepCopyList(menus);
            return this;
        }

        public Builder setTitle(String title){
            this.title=title;
            return this;
        }

        public Builder setSubTitle(String subTitle){
            this.subTitle=subTitle;
            return this;
        }

        /**
         * Each call builds a new dialog and new views, replacing those the builder held before.
         */
        public KaoYanSelectProductDialog create(){
            dialog=new KaoYanSelectProductDialog(mContext);
            view= LayoutInflater.from(mContext).inflate(R.layout.kaoyan_select_product_dialog_layout,
                    null);
            dialog.setContentView(view);
            // initView finds its widgets inside the inflated view, so it has to run after
            // inflation. The adapter is attached only after gridView has been found.
            initView();

            myAdapter=new MyAdapter();
            gridView.setAdapter(myAdapter);
            return dialog;
        }

        private void initView(){
            txtTitle = view.findViewById(R.id.txt_title);
            txtSubTitle = view.findViewById(R.id.txt_sub_title);
            txtSubTitle.setText(subTitle);
            txtTitle.setText(title);

            gridView = view.findViewById(R.id.gridView);

            btnOk = view.findViewById(R.id.btnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Takes the first selected item and stops. For example, with four items where
                    // item 2 is selected, onSubjectProductSelect(2) is called. If nothing is
                    // selected the listener is skipped but the dialog still closes.
                    for (int i = 0; i < menus.size(); i++) {
                        SubjectProduct menu = menus.get(i);
                        if(menu.isSelected()){
                            if(onSubjectProductSelectListener!=null){
                                onSubjectProductSelectListener.onSubjectProductSelect(i);
                            }
                            break;
                        }
                    }

                    dialog.dismiss();
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @Instrumented
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    VdsAgent.onItemClick(this, parent, view, position, id);
                    // Tapping the item that is already selected does nothing, so it cannot be
                    // deselected. Tapping any other item clears every flag and selects that one,
                    // leaving exactly one selected.
                    if(!menus.get(position).isSelected()){
                        for (SubjectProduct menu : menus) {
                            menu.setSelected(false);
                        }
                        menus.get(position).setSelected(true);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        /**
         * Stored as the row's tag, so a recycled row reuses its text view without calling
         * findViewById again.
         */
        class ViewHolder {
            TextView txtMenu;
        }

        private class MyAdapter extends BaseAdapter {
            @Override
            public int getCount() {
                return menus.size();
            }

            @Override
            public Object getItem(int position) {
                // getItem returns null and getItemId returns 0. The click handlers work from the
                // position instead.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SubjectProduct product = menus.get(position);
                ViewHolder holder;
                // A row is inflated only when the grid has no recycled view to pass in.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.select_product_item_layout, null);

                    holder.txtMenu = (TextView) convertView.findViewById(R.id.procuct_name);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.txtMenu.setText(product.getSubjectName());
                // Both branches set the background and text color. A recycled row therefore never
                // keeps the colors of the item it showed before.
                if(product.isSelected()){
                    holder.txtMenu.setBackgroundResource(R.drawable.bg_corner_green3);
                    holder.txtMenu.setTextColor(ContextCompat.getColor(mContext,R.color.green3));
                }else{
                    holder.txtMenu.setBackgroundResource(R.drawable.bg_corner_gray4);
                    holder.txtMenu.setTextColor(ContextCompat.getColor(mContext,R.color.gray4));
                }
                return convertView;
            }
        }


    }
}
