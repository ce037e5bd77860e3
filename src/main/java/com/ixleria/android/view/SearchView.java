/*
 * A search bar inflated from a layout, with a text field, a delete icon and a cancel button, that
 * hands the entered text to a registered SearchViewListener. Setup wires three small helper
 * classes to the field, and each holds a reference back to this view. One watcher keeps the delete
 * icon in step with the text. One listener reacts to the keyboard's search or Enter key by
 * toggling the keyboard and calling dispatchSearch. A delayed task brings up the keyboard about
 * half a second after setup.
 */
package com.ixleria.android.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixleria.android.R;

/**
 * @Description: 自定义的搜索控件
 */
public class SearchView extends LinearLayout implements View.OnClickListener {
	/**
	 * Kept for toasts, system services and finishing the host on cancel, so the cancel button only
	 * works when this context is an Activity.
	 */
	Context context;
	EditText input;
	ImageView deleteIcon;

	private SearchViewListener searchListener;

	private Button cancelButton;

	public void setSearchViewListener(SearchViewListener listener) {
		this.searchListener = listener;
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Inflating with this view as root has to happen before initViews, which looks up the
		// children by id.
		LayoutInflater.from(context).inflate(R.layout.search_layout, this);
		initViews();
	}

	private void initViews() {
		input = (EditText) findViewById(R.id.search_et_input);
		input.setFocusable(true);
		input.setFocusableInTouchMode(true);
		input.requestFocus();
		deleteIcon = (ImageView) findViewById(R.id.search_iv_delete);
		cancelButton = (Button) findViewById(R.id.btn_search_cancle);
		deleteIcon.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		input.addTextChangedListener(new SearchTextWatcher(this));
		input.setOnClickListener(this);
		input.setOnEditorActionListener(new SearchEditorActionListener(this));
		// The 500 ms delay gives the field time to be attached and focused before the keyboard is
		// requested.
		input.postDelayed(new ShowKeyboardRunnable(this), 500);
	}

	/**
	 * Strips reserved characters and hands the rest to the listener; with no listener set, the
	 * text is dropped without notice.
	 */
	private void dispatchSearch(String text) {
		// Only a query that is exactly "%" or exactly "&" is refused with a toast; longer text is
		// cleaned instead.
		if (!"%".equals(text) && !"&".equals(text)) {
			// Only one character kind is removed: with "%" present all of them go and any "&"
			// stays, so "a%b&c" becomes "ab&c".
			if (text.contains("%")) {
				text = text.replace("%", "");
			} else if (text.contains("&")) {
				text = text.replace("&", "");
			}
			if (searchListener != null) {
				searchListener.onSearch(text);
			}
		} else {
			Toast.makeText(context, "非法字符", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View view) {
		// Clicks on the text field also arrive here but fall through to the default case.
		switch (view.getId()) {
		case R.id.search_iv_delete:
			// Hiding the icon here as well keeps it gone even if the watcher's update runs in
			// another order.
			input.setText("");
			deleteIcon.setVisibility(View.GONE);
			break;
		// The cancel case casts the context to Activity and finishes it, closing the whole screen
		// rather than just clearing the field.
		case R.id.btn_search_cancle:
			((Activity) this.context).finish();
			break;
		default:
			break;
		}
	}

	/** 显示或隐藏输入法  */
	public static void toggleKeyboard(Context context) {
		// toggleSoftInput hides the keyboard if it is showing and shows it otherwise, so the
		// search action closes the keyboard opened on start.
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** The delete icon shows while there is text to delete. */
	private static class SearchTextWatcher implements TextWatcher {
		private final SearchView view;

		SearchTextWatcher(SearchView view) {
			this.view = view;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after every edit, including the clear done by the delete icon.
			view.deleteIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
		}
	}

	/** The keyboard's search key searches for the text and closes the keyboard. */
	private static class SearchEditorActionListener implements TextView.OnEditorActionListener {
		private final SearchView view;

		SearchEditorActionListener(SearchView view) {
			this.view = view;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Both the IME search action and a hardware Enter key-down count, so each of these
			// keys triggers a single search.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
				toggleKeyboard(view.context);
				view.dispatchSearch(v.getText().toString());
				// Returning true consumes the action, so the editor does not run its own default
				// handling after the search.
				return true;
			}
			return false;
		}
	}

	/** Brings up the keyboard for the input once the view is on screen. */
	private static class ShowKeyboardRunnable implements Runnable {
		private final SearchView view;

		ShowKeyboardRunnable(SearchView view) {
			this.view = view;
		}

		@Override
		public void run() {
			// The null check leaves the keyboard hidden when the service is unavailable.
			InputMethodManager imm = (InputMethodManager) view.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(view.input, InputMethodManager.SHOW_IMPLICIT);
			}
		}
	}
}
