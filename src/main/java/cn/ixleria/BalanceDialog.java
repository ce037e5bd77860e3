/*
 * Shows a single-button prompt whose title and message are filled in after construction. Tapping
 * the button closes the dialog and then calls an optional listener with the dialog itself.
 */
package cn.ixleria;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;

/** A prompt with a title, a message and a confirm button (e.g. the balance is too low). */
public class BalanceDialog extends Dialog {

	public interface OnConfirmListener {
		void onConfirm(BalanceDialog dialog);
	}

	private OnConfirmListener confirmListener;

	public BalanceDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_balance);
		// The button's view exists only after setContentView, so the click handler is attached
		// here, straight after inflating the layout.
		findViewById(R.id.dialog_balance_confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener runs, so the listener sees it
				// already closed; with no listener set, the tap only closes it.
				dismiss();
				if (confirmListener != null) {
					confirmListener.onConfirm(BalanceDialog.this);
				}
			}
		});
	}

	public void setTitleAndMessage(String title, String message) {
		((TextView) findViewById(R.id.dialog_balance_title)).setText(title);
		((TextView) findViewById(R.id.dialog_balance_message)).setText(message);
	}

	public void setOnConfirmListener(OnConfirmListener listener) {
		this.confirmListener = listener;
	}
}
