package cn.ixleria.base;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.ixleria.android.utils.UserManager;

/**
 * Base of the cn.ixleria screens: a handler whose messages reach handleMessage on the main
 * thread, a short message to the user, the support fragment manager and the signed-in user's
 * session (userSession: its sid).
 */
public class BaseActivity extends AppCompatActivity {

	protected UserManager userSession = UserManager.getInstance();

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

	/** What the screen keeps across a configuration change (its retained instance). */
	public Object getExtraState() {
		return getLastCustomNonConfigurationInstance();
	}

	public FragmentManager getFragmentManagerCompat() {
		return getSupportFragmentManager();
	}
}
