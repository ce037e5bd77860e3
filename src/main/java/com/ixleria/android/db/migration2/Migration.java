/*
 * A single schema step that runs statements against a greenDAO database.
 */
package com.ixleria.android.db.migration2;

public interface Migration {
    void migrate(org.greenrobot.greendao.database.Database db);
}
