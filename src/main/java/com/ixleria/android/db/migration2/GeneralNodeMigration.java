package com.ixleria.android.db.migration2;

public class GeneralNodeMigration implements Migration {

    @Override
    public void migrate(org.greenrobot.greendao.database.Database db) {

        // If the first ALTER fails, the second is skipped. The exception is swallowed without any
        // trace.
        try {
            db.execSQL("ALTER TABLE GENERAL_NODE ADD IS_CURRENT_SELECT_OPTION default '0'");
            db.execSQL("ALTER TABLE GENERAL_NODE ADD CURRENT_SELECT_OPTION_NAME default ''");
        } catch (Exception e) {

        }


    }
}
