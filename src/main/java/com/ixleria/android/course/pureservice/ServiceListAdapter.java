/*
 * Shows course services as rows of an icon and a name and reports row taps to one
 * ItemClickListener. Each view holder captures the listener at creation, so setItemClickListener
 * must be called before any rows are made; PureServiceActivity does this right after construction.
 * setServices swaps the backing list and redraws every row.
 */
package com.ixleria.android.course.pureservice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.listener.ItemClickListener;
import com.ixleria.android.model.CourseServiceModel;

import java.util.List;

public class ServiceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CourseServiceModel> services;
    private ItemClickListener listener;

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public ServiceListAdapter(Context context, List<CourseServiceModel> models) {
        this.context = context;
        // Keeps the caller's list reference, so changes the caller makes to that list show after
        // the next redraw.
        services = models;
    }

    public void setServices(List<CourseServiceModel> services) {
        this.services = services;
        // notifyDataSetChanged rebinds every row, because no finer change information is known
        // here.
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so setServices(null) empties the view instead of
        // throwing here.
        return services == null ? 0 : services.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always returns a ServiceViewHolder.
        bindItem((ServiceViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public ServiceViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.general_pure_service_item_layout, null);
        return new ServiceViewHolder(view, listener);
    }

    public void bindItem(ServiceViewHolder holder, int position) {
        CourseServiceModel service = services.get(position);
        holder.nameView.setText(service.getName());
        // Only types 1 to 6, 8, 13 and 18 set an icon; types 1 and 18 share the same drawable, and
        // any other type leaves the image view as it was.
        if (service.getType() == 1) {
            holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
        }else if (service.getType() == 6) {
            holder.icon.setImageResource(R.drawable.icon_kouyupigai);
        }else if (service.getType() == 3) {
            holder.icon.setImageResource(R.drawable.icon_qqquan);
        }else if (service.getType() == 4) {
            holder.icon.setImageResource(R.drawable.icon_xiuxue);
        }else if (service.getType() == 2) {
            holder.icon.setImageResource(R.drawable.icon_ziliaokuaidi);
        }else if (service.getType() == 5) {
            holder.icon.setImageResource(R.drawable.icon_zuowenpigai);
        }else if (service.getType() == 8) {
            holder.icon.setImageResource(R.drawable.icon_xuanxiuke);
        }else if (service.getType() == 13) {
            holder.icon.setImageResource(R.drawable.icon_class_ziliaoxiazai);
        }else if (service.getType() == 18){
            holder.icon.setImageResource(R.drawable.icon_fudaofuwu);
        }
    }

    public static class ServiceViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameView;

        public ServiceViewHolder(View itemView, final ItemClickListener listener) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.img_icon);
            nameView = (TextView) itemView.findViewById(R.id.txt_service_name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // getAdapterPosition can be -1 while the row is being laid out or removed,
                        // so the listener has to handle a negative position.
                        listener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
        }
    }


}
