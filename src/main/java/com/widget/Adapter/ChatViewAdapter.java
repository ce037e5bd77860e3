/*
 * Backs a chat list with two lists kept in step: every message goes into the full list, and
 * messages of type 1 or 2 also go into a filtered list. A flag set through showMessage picks which
 * list getCount and getItem read. addMessage inserts at either end and caps both lists by trimming
 * the opposite end. getView recycles rows through a ViewHolder and styles each one from the
 * message's type, content and role or VIP level.
 */
package com.widget.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmenix.ChatMessage;
import com.ixleria.android.R;
import com.utils.ExpressionUtils;
import com.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class ChatViewAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Every added message, in display order; after each addMessage call it holds at most 2999
	 * entries.
	 */
	private List<ChatMessage> listAllMsg;
	private List<ChatMessage> listTeacherMsg ;
	private Context context;
	private boolean bShowAllMsg = true;

	public ChatViewAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		listAllMsg = new ArrayList<ChatMessage>();
		listTeacherMsg = new ArrayList<ChatMessage>();
		this.bShowAllMsg= true;
	}

	/**
	 * bToTop must not be null, since it is unboxed; true inserts at index 0 of each list, false
	 * appends.
	 */
	public void addMessage(ChatMessage chatmsg,Boolean bToTop) {//bToTop 是否购加入到聊天信息的最顶部
		
		if (bToTop) {
			//将本刚加入聊天的消息加入到集合的顶部
			this.listAllMsg.add(0, chatmsg);
			// 如果加入的消息是老师的或者助教的，就添加到老师助教专用的聊天消息集合中
			if (chatmsg.getType() == 1
					||chatmsg.getType()== 2) {
				this.listTeacherMsg.add(0, chatmsg);
			}
		}
		else
		{
			this.listAllMsg.add(this.listAllMsg.size(), chatmsg);
			if (chatmsg.getType() == 1
					||chatmsg.getType()== 2) {
				this.listTeacherMsg.add(this.listTeacherMsg.size(), chatmsg);
			}
		}
		//清空历史聊天消息，放置内存溢出
		if (listAllMsg.size()>=3000) {
			int nstarnum ;
			int nendnum;
			if (bToTop) {
				nstarnum = listAllMsg.size()-500;
				nendnum = listAllMsg.size();
			}
			else
			{
				nstarnum = 0;
				nendnum  = 500;
			}
			// Removing at the same index each pass works because each removal shifts the next
			// element into it: for size 3000 with bToTop, index 2500 is removed 500 times.
			for (int i = nstarnum; i < nendnum; i++) {
				listAllMsg.remove(nstarnum);
			}
		}
		// Same trim for the filtered list as one range clear: for size 3000 with bToTop,
		// subList(2500, 3000) is cleared.
		if (listTeacherMsg.size()>=3000) {
			int nteacherstart = bToTop ? listTeacherMsg.size()-500 : 0;
			listTeacherMsg.subList(nteacherstart, nteacherstart+500).clear();
		}

		notifyDataSetChanged();
	}

	public void showMessage(boolean boolshowMSg) {
		this.bShowAllMsg= boolshowMSg;
		notifyDataSetChanged();
	}

	public void clearAllMessage() {
		listAllMsg.clear();
		listTeacherMsg.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (bShowAllMsg ? listAllMsg.size() : listTeacherMsg.size()) ;
	}

	@Override
	public Object getItem(int position) {

		// position indexes whichever list the flag currently selects, so a position taken before
		// showMessage may point at a different message afterwards.
		return bShowAllMsg ? listAllMsg.get(position) : listTeacherMsg
				.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage entity = (ChatMessage) getItem(position);
		// Any type other than -1 gets the chat_left2 bubble in resetData; type -1 gets chat_left1.
		boolean isComMeg = entity.getType() != -1;// 是否是自己发的消息

		ViewHolder viewHolder;
		// A recycled row already carries its ViewHolder as its tag, so only new rows pay for
		// inflation and findViewById.
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.chat_listview_item_,
					parent, false);
			viewHolder = new ViewHolder(convertView
					.findViewById(R.id.leftname), convertView
					.findViewById(R.id.leftmessage), convertView
					.findViewById(R.id.leftIcon));
			convertView.setTag(viewHolder);
		}

		// 根据自己发的还是收到的消息设置不同的UI显示样式
		View[] vi = viewHolder.resetData(isComMeg);
		TextView name = (TextView) vi[0];
		TextView message = (TextView) vi[1];
		ImageView imageView = (ImageView) vi[2];

		if (message != null) {
			message.setTextColor(Color.rgb(0, 0, 0));
		}
		name.setText(entity.getName());
		name.setTextColor(Color.rgb(0, 0, 0));
		String messageString = entity.getContent();
		// Picture expressions are checked before GIF ones; only the GIF path takes the first
		// element of the returned array and clears the bubble background.
		if (ExpressionUtils.isPicExpression(messageString)) {
			message.setText(ExpressionUtils.getPicSpannable(context,
					messageString));
		} else if (ExpressionUtils.isGifExpression(messageString)) {
			message.setText((CharSequence) ExpressionUtils.getGifSpannable(context, messageString)[0]);
			message.setBackgroundDrawable(null);
		} else {
			message.setText(messageString);
		}

		// The first matching check picks the icon: teacher, assistant, system message, then VIP
		// level 0 to 3. Each resize casts the icon's layout params to RelativeLayout.LayoutParams,
		// so the icon must sit in a RelativeLayout.
		if (entity.isTeacher()) {
			imageView.setImageResource(R.drawable.teacherchaticon);
			RelativeLayout.LayoutParams lpForIcon = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			lpForIcon.height = UIUtils.dpToPx(context, 20.0F);
			lpForIcon.width = UIUtils.dpToPx(context, 40.0F);
			imageView.setLayoutParams(lpForIcon);
		} else if (entity.isAssistant()) {
			imageView.setImageResource(R.drawable.asschaticon);
			RelativeLayout.LayoutParams lpForIcon = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			lpForIcon.height = UIUtils.dpToPx(context, 20.0F);
			lpForIcon.width = UIUtils.dpToPx(context, 40.0F);
			imageView.setLayoutParams(lpForIcon);
		} else if (entity.isSystemMsg()) {
			imageView.setImageResource(R.drawable.sysmsgicon);
			name.setText("");
			RelativeLayout.LayoutParams lpForIcon = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			lpForIcon.height = UIUtils.dpToPx(context, 30.0F);
			lpForIcon.width = UIUtils.dpToPx(context, 55.0F);
			imageView.setLayoutParams(lpForIcon);
		} else if(entity.getVipLevel()==0) {
			imageView.setVisibility(View.GONE);
		}
		else if(entity.getVipLevel()==1) {
			imageView.setImageResource(R.drawable.vip_icon);
			RelativeLayout.LayoutParams lpForIcon = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			lpForIcon.height = UIUtils.dpToPx(context, 19.0F);
			lpForIcon.width = UIUtils.dpToPx(context, 24.0F);
			imageView.setLayoutParams(lpForIcon);
		}
		else if(entity.getVipLevel()==2) {
			imageView.setImageResource(R.drawable.svip_icon);
			RelativeLayout.LayoutParams lpForIcon = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			lpForIcon.height = UIUtils.dpToPx(context, 19.0F);
			lpForIcon.width = UIUtils.dpToPx(context, 32.0F);
			imageView.setLayoutParams(lpForIcon);
		}
		else if(entity.getVipLevel()==3) {
			imageView.setImageResource(R.drawable.svip_icon);
			RelativeLayout.LayoutParams lpForIcon = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
			lpForIcon.height = UIUtils.dpToPx(context, 19.0F);
			lpForIcon.width = UIUtils.dpToPx(context, 32.0F);
			imageView.setLayoutParams(lpForIcon);
		}
			return convertView;
	}

	static class ViewHolder {
		private TextView leftName;
		private TextView leftMsg;
		private TextView midTime;
		private ImageView leftTypeIcon;
		private boolean isComMsg = true;

		public ViewHolder(View name, View msg, View icon) {
			this.leftName = (TextView) name;
			this.leftMsg = (TextView) msg;
			this.leftTypeIcon = (ImageView) icon;

			isComMsg = true;
		}

		public View[] resetData(boolean bComMsg) {
			View[] vi = new View[4];
			isComMsg = bComMsg;
			leftName.setVisibility(View.VISIBLE);
			leftMsg.setVisibility(View.VISIBLE);
			leftTypeIcon.setVisibility(View.VISIBLE);

			vi[0] = leftName;
			vi[1] = leftMsg;
			vi[2] = leftTypeIcon;
			vi[3] = midTime;

			if (this.isComMsg) {
				leftMsg.setBackgroundResource(R.drawable.chat_left2);
			} else {
				leftMsg.setBackgroundResource(R.drawable.chat_left1);
			}
			
			return vi;
		}
	}
}
