/*
 * Adapts a list of service entries to grid cells, each showing the entry's name and an icon picked
 * from its numeric type. The activity builds it with the first loaded list and calls refresh for
 * later lists. A null list is treated as empty for counting and item lookup.
 */
package com.ixleria.android.chuguobj.cgbjservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.chuguobj.model.CGBJServiceResponse;

import java.util.ArrayList;

public class CGBJClassServiceAdapter extends BaseAdapter {

  private Context mContext;
  ArrayList<CGBJServiceResponse.DataBean> datas ;

  public  CGBJClassServiceAdapter(Context mContext, ArrayList<CGBJServiceResponse.DataBean> datas){
    this.mContext = mContext ;
    this.datas = datas ;
  }

  /**
   * Replaces the whole list rather than merging, then tells the grid to redraw.
   */
  public void refresh(ArrayList<CGBJServiceResponse.DataBean> datas){
    this.datas = datas ;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return datas!=null?datas.size():0;
  }

  @Override public Object getItem(int position) {
    // A position at or past the list size returns null instead of throwing. The activity's click
    // handler relies on that null check.
    if(datas!=null&&datas.size()>position){
      return datas.get(position) ;
    }
    return null ;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    CGBJServiceResponse.DataBean dataBean = datas.get(position) ;
    if(convertView ==null){
      // A fresh holder is tagged only on first inflation. Recycled cells keep theirs, and its view
      // fields are looked up again below on every bind.
      convertView = LayoutInflater.from(mContext).inflate(R.layout.cgbj_class_service_item , null);
      convertView.setTag(new ViewHolder());
    }
    ViewHolder viewHolder  = (ViewHolder) convertView.getTag() ;
    viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon) ;
    viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle) ;
    viewHolder.imgIcon.setImageDrawable(mContext.getResources().getDrawable(getDrawable(dataBean.getType())));
    viewHolder.tvTitle.setText(dataBean.getName());
    return convertView;
  }

  /**
   * Unknown types keep the initial icon, which is the same one as type 8. So type 7, for example,
   * draws the elective icon.
   */
  private int getDrawable( int type){
    int icon = R.drawable.cs_subject_selectclass;
    switch (type){
      case 1:
        icon =R.drawable.cs_subject_service;//课程服务
        break;
      case 2:
        icon =R.drawable.cs_data_express;
        break;
      case 13:
        icon = R.drawable.cs_data_download; //课程资料
        break;
      case 8:
        icon = R.drawable.cs_subject_selectclass; //选修课
        break;
      case 6: // 口语 作业
        icon =R.drawable.cs_data_speak;
        break;
      case 12:
        icon = R.drawable.cs_subject_question;//问答课
        break;
      case 5: //书写批改
        icon = R.drawable.cs_subject_essay;
        break;
        case 15: //TPO
        icon = R.drawable.cs_icon_tpo;
        break;
    }
    return  icon ;
  }

  static class ViewHolder{
    //图标
    ImageView imgIcon;
    //图标标题
    TextView tvTitle;
  }
}
