package com.ixleria.android;

import com.tencent.tinker.loader.app.TinkerApplication;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * The application class the manifest names. Tinker's loader makes {@link IxleriaApp} from it and
 * hands it every lifecycle call (attachBaseContext, onCreate...).
 */
public class IxleriaApplication extends TinkerApplication {
    public IxleriaApplication() {
        super(ShareConstants.TINKER_ENABLE_ALL, "com.ixleria.android.IxleriaApp",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
