/*
 * Signs a test user in against the backend that CourseTab.pointAtBackend selects. It calls the
 * account service's login through NetworkManager's Retrofit and saves the returned user with
 * UserManager, so later screens in the case run as that user.
 */
package cn.ixleria.personal;

import android.util.Base64;

import com.ixleria.android.api.AccountApis;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.UserManager;

import net.ixleria.lib.net.NetworkManager;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** The shop screens' tests: the shared backend stand-in and a user signed in through AccountApis. */
public final class Shop {
    private Shop() {
    }

    public static void signIn(String userName, String password) throws Exception {
        CourseTab.pointAtBackend();
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> form = new HashMap<>();
        form.put("userName", userName);
        // The password is sent as Base64 of its bytes in the platform default charset.
        form.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        // blockingFirst waits on the test thread, so signIn returns only after the user is saved,
        // and a failed login throws out of it.
        UserInfo info = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst();
        UserManager.saveUser(info.getUser());
    }
}
