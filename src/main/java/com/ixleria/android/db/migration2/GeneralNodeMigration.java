package com.ixleria.android.db.migration2;

import android.util.Log;

public class GeneralNodeMigration implements Migration {

    @Override
    public void migrate(org.greenrobot.greendao.database.Database db) {

        // Each ALTER runs on its own, so a failure of the first does not skip the second. Failures
        // are logged.
        try {
            db.execSQL("ALTER TABLE GENERAL_NODE ADD IS_CURRENT_SELECT_OPTION default '0'");
        } catch (Exception e) {
            Log.w("GeneralNodeMigration", "Adding IS_CURRENT_SELECT_OPTION failed", e);
        }
        try {
            db.execSQL("ALTER TABLE GENERAL_NODE ADD CURRENT_SELECT_OPTION_NAME default ''");
        } catch (Exception e) {
            Log.w("GeneralNodeMigration", "Adding CURRENT_SELECT_OPTION_NAME failed", e);
        }


    }
}
