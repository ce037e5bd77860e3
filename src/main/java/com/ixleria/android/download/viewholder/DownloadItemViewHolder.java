/*
 * Renders one course download row in a RecyclerView and turns its gestures into callbacks. The
 * constructor looks up the row's views once and attaches the listeners that need only the holder
 * position: surface clicks and long clicks go to the ItemClickListener, the feedback button goes
 * to the SwipeListener, and surface touches and swipe open or close events go to the shared
 * DownloadTouchListener. bind runs each time the holder is reused and sets every view it uses,
 * because a recycled holder keeps the previous item's values. bind also installs the checkbox
 * touch listener, which captures the task being shown. Downloaded size is estimated from item
 * counts rather than measured in bytes.
 */
package com.ixleria.android.download.viewholder;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.download.DownloadTouchListener;
import com.ixleria.android.download.adapter.DownloadAdapter;
import com.ixleria.android.listener.SwipeListener;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.view.SwipeLayout;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

public class DownloadItemViewHolder extends BaseItemViewHolder<IxleriaDownLoadInfo> {
	public SeekBar progressBar;
	public TextView courseName;
	public TextView stateText;
	public TextView sizeText;
	public CheckBox checkBox;
	public TextView deleteButton;
	public TextView feedbackButton;
	/**
	 * Receives row clicks and long clicks along with the adapter position; when it is null,
	 * surface clicks and long clicks do nothing.
	 */
	private DownloadAdapter.ItemClickListener listener;
    private TextView courseTypeText;
    public SwipeLayout swipeLayout;
    public DownloadItemViewHolder(View itemView, SwipeListener swipeListener, DownloadAdapter.ItemClickListener listener, DownloadTouchListener touchListener) {
        super(itemView);
        this.listener = listener;
        progressBar = (SeekBar) itemView.findViewById(R.id.process_seekbar);
        courseName = (TextView) itemView.findViewById(R.id.txt_course_name);
        stateText = (TextView) itemView.findViewById(R.id.txt_state);
        sizeText = (TextView) itemView.findViewById(R.id.txt_size);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        deleteButton = (TextView) itemView.findViewById(R.id.btn_del);
        feedbackButton = (TextView) itemView.findViewById(R.id.btn_feedback);
        courseTypeText = (TextView) itemView.findViewById(R.id.txt_course_type);
        // The type label text is set once here; bind only changes whether it is visible.
        courseTypeText.setText("视频");
        swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipeLayout);
		// Returning true consumes every touch on the SeekBar, so it only shows progress and the
		// user cannot drag it.
		progressBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

       //此处动态内容 不是滑动 是一个点击 一个长按操作
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(listener!=null){
                    // getAdapterPosition is read at click time, so the position matches the row's
                    // current place in the adapter rather than its place when the holder was
                    // created.
                    listener.onItemClick(v,getAdapterPosition());
                }
            }
        });

        swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener!=null){
                    listener.onItemLongClick(v,getAdapterPosition());
                }
                // Returning true marks the long press as handled, so no plain click is fired when
                // the finger lifts.
                return true;
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The row is closed before the callback runs, and the delete button reports
                // through onItemLongClick with the button view and the current position.
                swipeLayout.close();
                listener.onItemLongClick(v,getAdapterPosition());
            }
        });

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Passes the layout, the button and the position to the shared SwipeListener; this
				// holder always passes null as the last argument.
				swipeListener.onSwipe(swipeLayout,v,getAdapterPosition(),null);
            }
        });

        swipeLayout.getSurfaceView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every surface touch is forwarded, but returning false leaves the event
                // unconsumed, so the surface's click and long-click handling still runs.
                touchListener.onTouchEvent(event);
                return false;
            }
        });

        // The shared touch listener is paused as soon as a swipe starts and resumes only in
        // onClose; onStartClose leaves it paused, so it stays paused while the layout is closing.
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                touchListener.setPaused(true);
            }

            @Override
            public void onOpen(SwipeLayout layout) {
                touchListener.setPaused(true);
            }

            @Override
            public void onStartClose(SwipeLayout layout) {

            }

            @Override
            public void onClose(SwipeLayout layout) {
                touchListener.setPaused(false);
            }

            @Override
            public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                touchListener.setPaused(true);
            }

            @Override
            public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

            }
        });


    }

	@Override
	public void bind(final Context context, final DownloadAdapter adapter, final DownloadTouchListener touchListener, final SwipeListener swipeListener, final IxleriaDownLoadInfo task) {
        // In selection mode any open row is closed and swiping is turned off. Both branches are
        // needed on every bind because a recycled holder keeps its previous swipe setting.
        if(adapter.selectionMode){
            swipeLayout.close();
            swipeLayout.setSwipeEnabled(false);
        }else{
            swipeLayout.setSwipeEnabled(true);
        }

        // Only the ZILIAO product type hides the type label.
        if(task.getProductType() == IxleriaDownLoadProductType.ZILIAO){
            courseTypeText.setVisibility(View.GONE);
        }else{
            courseTypeText.setVisibility(View.VISIBLE);
        }

		courseName.setText(task.getName());
		String sizeFormat = context.getString(R.string.downloading__item_size);
		long totalSize = this.getTotalSize(task);
		// Example: with a total size of 1000, 3 items and 2 downloaded, this gives 666 (see
		// calcDownloadedSize).
		long downloadSize = this.calcDownloadedSize(task);
		sizeText.setText(String.format(sizeFormat, StorageUtils.formatSize(downloadSize), StorageUtils.formatSize(totalSize)));
		// The bar counts items, not bytes: its max is the total item count and its progress is the
		// downloaded count, both narrowed to int.
		progressBar.setMax((int) task.getTotalAmount());
		progressBar.setProgress((int) task.getDownloadedAmount());
		// The value from getPriority is the state code that is compared against the
		// DownLoadTaskState codes below.
		int taskState = task.getPriority();
        //下载中
		if (taskState == DownLoadTaskState.STARTED.code) {
			stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
			// A running row shows the task title instead of a fixed state string.
			stateText.setText(task.getTitle());
			stateText.setText(task.getTitle());
			stateText.setText(task.getTitle());
			progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_ing_seekbar_progress));

        //暂停
		} else if (taskState == DownLoadTaskState.PAUSED.code) {
			stateText.setTextColor(ContextCompat.getColor(context, R.color.green2));
			stateText.setText(context.getString(R.string.downloading_state_pause));
			progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_pause_seekbar_progress));
        //错误
		} else if (taskState == DownLoadTaskState.ERROR.code ) {
			stateText.setTextColor(ContextCompat.getColor(context, R.color.red2));
			stateText.setText(context.getString(R.string.downloading_state_error));
			progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_error_seekbar_progress));
		//等待
		} else if (taskState == DownLoadTaskState.WAIT.code) {
			stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
			stateText.setText(context.getString(R.string.downloading_state_waitting));
			progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_pause_seekbar_progress));
		} else {
			// An unmatched code only resets the colour; the text and the progress drawable are
			// left as they were.
			stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
		}

		//根据当前模式（普通模式与选择模式）进行不同的处理
        if(adapter.selectionMode){
            checkBox.setVisibility(View.VISIBLE);
        } else{
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setChecked(task.selected);

		checkBox.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_UP:
						if (adapter != null && adapter.selectListener != null) {
							// This listener runs before the CheckBox toggles itself on ACTION_UP,
							// so negating the current checked value gives the state after this
							// tap, and returning false lets the toggle go ahead. Example: tapping
							// an unchecked box reads false and stores true, which matches the box
							// once it flips.
							task.selected = !checkBox.isChecked();
							// The selection is stored in the adapter by task id and then reported.
							// Neither happens when the adapter has no selectListener.
							adapter.setExpanded(task.getTaskId(),task.selected);
							adapter.selectListener.onCheckChanged(task.selected,task);
						}
						break;
				}
				// The touch also goes to the shared touch listener whatever the action.
				touchListener.onTouchEvent(event);
				return false;
			}
		});
	}

    private long getTotalSize(IxleriaDownLoadInfo task) {
        return task.getTotalSize();
    }

    private long calcDownloadedSize(IxleriaDownLoadInfo task) {
        long totalSize = this.getTotalSize(task);
        long totalCourseware = task.getTotalAmount();
        long finishCourseware = task.getDownloadedAmount();
        // A zero total size or a zero item count returns 0, which also avoids dividing by zero.
        if (totalSize > 0 && totalCourseware > 0) {
            // Integer division spreads the size evenly over the items. Example: total 1000 over 3
            // items gives 333 per item, so 2 finished items give 666, slightly under the exact
            // share.
            long courseSize = totalSize / totalCourseware;
            return courseSize * finishCourseware;
        } else {
            return 0;
        }
    }
}
