/*
 * Renders one live download row and drives that download through adapter.imageLoader and
 * DownloadQueue. bind sets up the row from the task's status code, then registers a
 * DownloadListener whose callbacks update the same views while the download runs. The task's
 * downId is stored as the tag of the state text, and each callback compares it with its own task
 * before drawing, so a recycled holder is not drawn over by an earlier task. Tapping the row
 * switches between pausing and queueing the task, delete and long press remove it after a
 * confirmation, and the checkbox records selection in the adapter. Every listener is set again on
 * each bind because each one captures the task being shown.
 */
package com.ixleria.android.download.viewholder;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.download.DownloadTouchListener;
import com.ixleria.android.download.adapter.DownloadAdapter;
import com.ixleria.android.listener.SwipeListener;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.view.SwipeLayout;
import com.download.DownloadListener;
import com.download.DownloadTask;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LiveItemViewHolder extends BaseItemViewHolder<DownloadTask> {
	public SeekBar progressBar;
	public TextView courseName;
	public TextView stateText;
	public TextView sizeText;
	public CheckBox checkBox;
	public TextView deleteButton;
    public TextView feedbackButton;
    private TextView courseTypeText;
	/**
	 * Time in milliseconds of the last accepted surface click. It starts at 0 and is read only by
	 * isDoubleClick.
	 */
	private long lastClickTime;
    public SwipeLayout swipeLayout;



	public LiveItemViewHolder(View itemView) {
		super(itemView);
		progressBar = (SeekBar) itemView.findViewById(R.id.process_seekbar);
		courseName = (TextView) itemView.findViewById(R.id.txt_course_name);
		stateText = (TextView) itemView.findViewById(R.id.txt_state);
		sizeText = (TextView) itemView.findViewById(R.id.txt_size);
		checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
		deleteButton = (TextView) itemView.findViewById(R.id.btn_del);
        feedbackButton = (TextView) itemView.findViewById(R.id.btn_feedback);
        swipeLayout = (SwipeLayout)itemView.findViewById(R.id.swipeLayout);
        courseTypeText = (TextView) itemView.findViewById(R.id.txt_course_type);
        // The type label text is fixed once per holder.
        courseTypeText.setText("直播");

	}

	@Override
	public void bind(final Context context, final DownloadAdapter adapter, final DownloadTouchListener touchListener, final SwipeListener swipeListener, final DownloadTask task) {
		// Selection mode closes the row and turns swiping off. Both branches run on every bind
		// because a recycled holder keeps its previous setting.
		if(adapter.selectionMode){
			swipeLayout.close();
			swipeLayout.setSwipeEnabled(false);
		}else{
			swipeLayout.setSwipeEnabled(true);
		}

		// state codes: 1 preparing, 2 paused, 3 waiting, the listed codes below are errors
		int taskState = task.getDownStatus();
		if (taskState == 1) {
			stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
			stateText.setText(context.getString(R.string.downloading_state_prepare));
			progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_ing_seekbar_progress));
		} else if (taskState == 2) {
			stateText.setTextColor(ContextCompat.getColor(context, R.color.green2));
			stateText.setText(context.getString(R.string.downloading_state_pause));
			progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_pause_seekbar_progress));
		} else if (taskState == 4 || taskState == 1008 || taskState == 2004 ||
				taskState == 2005 || taskState == 1003 || taskState == 1009 ||
				taskState == 1002||taskState == 1006||taskState == 1007) {
			// All listed error codes share the red colour and the error drawable. 1007, 2004, 2005
			// and 1006 each map to their own message; every other listed code gets the generic
			// error text.
			stateText.setTextColor(ContextCompat.getColor(context, R.color.red2));
            if(taskState ==1007){
                stateText.setText(context.getString(R.string.live_down_error_no_start));
            }else if(taskState == 2004){
                stateText.setText(context.getString(R.string.live_down_error_not_support));
            }else if(taskState ==2005){
                stateText.setText(context.getString(R.string.live_down_error_sdcard_over));
            }else if(taskState ==1006){
                stateText.setText(context.getString(R.string.live_down_error_living));
            } else{
                stateText.setText(context.getString(R.string.downloading_state_error));
            }
			progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_error_seekbar_progress));
		} else if (taskState == 3) {
			stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
			stateText.setText(context.getString(R.string.downloading_state_waitting));
			progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_pause_seekbar_progress));
		} else {
			// An unmatched code only resets the colour; the text and the drawable are left as they
			// were.
			stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
		}

		courseName.setText(task.getName());
		// A total size of 0 leaves the size text empty instead of formatting two zero sizes.
		if (task.getAllSize() == 0) {
			sizeText.setText("");
		} else {
			sizeText.setText(context.getString(R.string.downloading_live_item_size, StorageUtils.formatSize(task.getFinishedSize()), StorageUtils.formatSize(task.getAllSize())));
		}

		// The tag marks which task this holder currently shows; the download callbacks below check
		// it before touching any view.
		stateText.setTag(task.getDownId());

		// The bar uses a fixed 0 to 100 scale, so getProgressStatus is used as a percentage.
		progressBar.setMax(100);
		progressBar.setProgress(task.getProgressStatus());

		// startDownload gets a new listener on every bind. Its callbacks keep references to this
		// holder's views, so each one compares the stateText tag with the downId it was created
		// for and does nothing visible when the holder now shows another task.
		adapter.imageLoader.startDownload(task,new DownloadListener() {

			@Override
			public void onStart() {
				if (stateText.getTag().equals(task.getDownId())) {
					stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
					progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_ing_seekbar_progress));
				}
			}

			@Override
			public void onProgress(DownloadTask downloadTask) {
				// Any progress sets status 1 on both the bound task and the reported one. It then
				// copies progress and sizes into the matching adapter items, so a later bind shows
				// current figures even if this row was off screen.
				task.setDownStatus(1);
				downloadTask.setDownStatus(1);
				updateListItem(downloadTask,adapter);
				if (stateText.getTag().equals(task.getDownId())) {
					stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
					progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_ing_seekbar_progress));
					progressBar.setProgress(downloadTask.getProgressStatus());
					sizeText.setText(context.getString(R.string.downloading_live_item_size, StorageUtils.formatSize(downloadTask.getFinishedSize()), StorageUtils.formatSize(downloadTask.getAllSize())));
				}
			}

			@Override
			public void onPause() {
				if (stateText.getTag().equals(task.getDownId())) {
					stateText.setTextColor(ContextCompat.getColor(context, R.color.green2));
					stateText.setText(context.getString(R.string.downloading_state_pause));
					progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_pause_seekbar_progress));
				}
			}

			@Override
			public void onWait() {
				if (stateText.getTag().equals(task.getDownId())) {
					stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
					stateText.setText(context.getString(R.string.downloading_state_waitting));
					progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_pause_seekbar_progress));
				}
			}

			@Override
			public void onError(int flag) {
				// The flag is stored as the status even when the row is not visible, so the next
				// bind shows the same message through the status branches above.
				task.setDownStatus(flag);
				if (stateText.getTag().equals(task.getDownId())) {
					stateText.setTextColor(ContextCompat.getColor(context, R.color.red2));
					progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_error_seekbar_progress));
					if(flag ==1007){
						stateText.setText(context.getString(R.string.live_down_error_no_start));
					}else if(flag == 2004){
						stateText.setText(context.getString(R.string.live_down_error_not_support));
					}else if(flag ==2005){
						stateText.setText(context.getString(R.string.live_down_error_sdcard_over));
					}else if(flag ==1006){
						stateText.setText(context.getString(R.string.live_down_error_living));
					} else{
						stateText.setText(context.getString(R.string.downloading_state_error));
					}

				}
			}

			@Override
			public void onComplete(DownloadTask downloadTask) {
				// Completion is only passed on to the adapter callback; this holder's views are
				// not changed here.
				if(adapter.callback!=null){
					adapter.callback.onDownloadTaskComplete(downloadTask);
				}
			}

			@Override
			public void onSpeed(String speed) {
					// A reported speed of "0KB/s" is skipped, so the state text keeps its previous
					// content instead of showing zero.
					if(!"0KB/s".equals(speed) &&stateText.getTag().equals(task.getDownId())) {
						stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
						stateText.setText(speed);
					}
			}

			@Override
			public void onDelete() {
			}

			@Override
			public void onPrepare() {
				if (stateText.getTag().equals(task.getDownId())) {
					stateText.setTextColor(ContextCompat.getColor(context, R.color.gray4));
					stateText.setText(context.getString(R.string.downloading_state_prepare));
					progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.download_ing_seekbar_progress));
				}
			}
		});


		swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// A click is ignored in selection mode, and also when it comes within 500 ms of
				// the last accepted click.
				if(adapter.selectionMode||isDoubleClick()){
					return;
				}

				// Status 1 or 3 pauses the task: the status becomes 2, the loader stops the task
				// and the task is queued. Any other status starts the task, but only if
				// canDownload passes; then the status becomes 3, the loader's state is updated and
				// the task is queued.
				if (task.getDownStatus() == 1 ||
						task.getDownStatus() == 3) {
					task.setDownStatus(2);
					adapter.imageLoader.stopTask(task);
					DownloadQueue.getInstance().enqueue(task);
				} else {
					if (canDownload(context)) {
						task.setDownStatus(3);
						List<DownloadTask> tasks = new ArrayList<DownloadTask>();
						tasks.add(task);
						adapter.imageLoader.updateTaskState(tasks, 3);
						DownloadQueue.getInstance().enqueue((Object) task);
					}
				}
				// The callback and refreshIfIdle run after every accepted click, including when
				// canDownload refused and nothing changed.
				if(adapter.callback!=null){
					adapter.callback.onDataChanged();
				}
				adapter.refreshIfIdle();
			}
		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
                swipeLayout.close();
				// Nothing is removed unless the positive button is pressed. Confirming removes the
				// task from the loader, queues it, drops its row from the adapter list and then
				// calls onSelectAll.
				NormalDialog dialog = new NormalDialog.Builder()
										.setMode(0)
										.setMessage(context.getString(R.string.delete_video))
										.setPositiveText(context.getString(R.string.dialog_confirm))
										.setPositiveClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
						adapter.imageLoader.removeTask(task);
						DownloadQueue.getInstance().enqueue(task);
						removeListItem(task,adapter);
						if(adapter.callback!=null){
							adapter.callback.onSelectAll();
						}
					}
				}).build(context);
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog((Dialog) dialog);
				}
			}
		});

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Passes the layout, the button and the current position to the shared
				// SwipeListener, with null as the last argument.
				swipeListener.onSwipe(swipeLayout,v,getAdapterPosition(),null);
            }
        });

		swipeLayout.getSurfaceView().setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// In selection mode the long press is consumed without a dialog, so no click
				// follows it.
				if(adapter.selectionMode){
					return true;
				}
				// This runs the same confirm-and-remove flow as the delete button.
				NormalDialog dialog = new NormalDialog.Builder()
						.setMode(0)
						.setMessage(context.getString(R.string.delete_video))
						.setPositiveText(context.getString(R.string.dialog_confirm))
						.setPositiveClickListener(new View.OnClickListener() {
							@Override
							@Instrumented
							public void onClick(View v) {
								VdsAgent.onClick(this, v);
								adapter.imageLoader.removeTask(task);
								DownloadQueue.getInstance().enqueue(task);
								removeListItem(task,adapter);
								if(adapter.callback!=null){
									adapter.callback.onSelectAll();	}
							}
						}).build(context);
				if (!(dialog instanceof Dialog)) {
					dialog.show();
				} else {
					VdsAgent.showDialog((Dialog) dialog);
				}
				return true;
			}
		});

        if(adapter.selectionMode){
            checkBox.setVisibility(View.VISIBLE);
        } else{
            checkBox.setVisibility(View.GONE);
        }
        checkBox.setChecked(task.isSelected());

        // This listener runs before the CheckBox toggles on ACTION_UP, so negating isChecked gives
        // the new state. Unlike the course row, selection is stored in the adapter by task name,
        // and onDeselectAll is called on every tap whichever way the box flips.
        checkBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()){
                    case MotionEvent.ACTION_UP:
                        task.setSelected(!checkBox.isChecked());
                        adapter.setNameExpanded(task.getName(),task.isSelected());
                        adapter.callback.onDeselectAll();
                        break;
                }
                touchListener.onTouchEvent(event);
                return false;
            }
        });
	}

	/**
	 * Runs three checks in order and stops at the first failure, telling the user why: a network
	 * connection, the Wi-Fi-only preference, then free storage. It returns true only if all three
	 * pass.
	 */
	private boolean canDownload(Context context) {
		if (!AppUtils.isNetworkConnected()) {
			IxleriaApp.toast(R.string.net_error);
			return false;
		}

		// The Wi-Fi-only preference blocks downloads off Wi-Fi unless getIsLiantongFree returns
		// true. This case shows a dialog rather than a toast.
		if (!AppPrefs.getIsLiantongFree() && AppPrefs.getJustDownloadWithWifi() && !AppUtils.isWifiReady()) {
			DialogManger.showPromptDialog(context,
					context.getString(R.string.only_wifi_can_download),
					context.getString(R.string.dialog_know));
			return false;
		}

		if (!StorageUtils.hasFreeSpace()) {
			IxleriaApp.toast(context.getString(R.string.no_cache_space));
			return false;
		}
		return true;
	}
	private void updateListItem(DownloadTask task,DownloadAdapter adapter){
		// Each DownloadTask in the adapter list with the same downId receives the new progress,
		// finished size and total size. The loop does not stop at the first match, and items of
		// other types are skipped.
		if (adapter!=null&&adapter.getItems() != null) {
			for (Object obj : adapter.getItems()) {
				if (obj instanceof DownloadTask) {
					DownloadTask task2 = (DownloadTask) obj;
					if (task2.getDownId().equals(task.getDownId())) {
						task2.setProgressStatus(task.getProgressStatus());
						task2.setFinishedSize(task.getFinishedSize());
						task2.setAllSize(task.getAllSize());
					}
				}
			}
		}
	}

	/**
	 * Returns true for a click that comes too soon after the last accepted one. Only accepted
	 * clicks update lastClickTime, so a quick run of taps is measured from the first tap.
	 */
	private boolean isDoubleClick(){
		long curr = System.currentTimeMillis();
		long loopTime = curr - lastClickTime;
		// loopTime must be above 0. The first click gives a large gap because lastClickTime starts
		// at 0, and a clock set back gives 0 or less; both count as new clicks. Example: after an
		// accepted click at 10000 ms, a click at 10300 gives 300 and is rejected, and
		// lastClickTime stays 10000.
		if (0 < loopTime && loopTime < 500) {
			return true;
		}else {
			lastClickTime = curr;
		}
		return false;
	}

	/**
	 * Removes only the first item with the same downId. It goes through the iterator so the list
	 * is not changed under a for-each loop, then redraws the whole list and returns.
	 */
	private void removeListItem(DownloadTask task,DownloadAdapter adapter){
		if (adapter!=null) {
			Iterator<Object> iterator = adapter.getItems().iterator();
			while (iterator.hasNext()) {
				Object obj = iterator.next();
				if (obj instanceof DownloadTask&&((DownloadTask)obj).getDownId().equals(task.getDownId())) {
					iterator.remove();
					adapter.notifyDataSetChanged();
					return;
				}
			}
		}
	}

}
