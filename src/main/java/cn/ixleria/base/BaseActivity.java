package cn.ixleria.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Base of the cn.ixleria screens: a handler whose messages reach handleMessage on the main
 * thread, a short message to the user and the support fragment manager.
 */
public class BaseActivity extends AppCompatActivity {

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			BaseActivity.this.handleMessage(msg);
		}
	};

	protected void handleMessage(Message msg) {
	}

	public void showMessage(ToastLevel level, String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	public FragmentManager getFragmentManagerCompat() {
		return getSupportFragmentManager();
	}
}
