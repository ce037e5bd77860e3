/*
 * Rebuilds VideoStatV2Table on upgrade: the table is dropped along with its rows and then created
 * again, empty.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.VideoStatV2Table;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class ExtraTablesMigration implements Migration {
    @Override
    public void migrate(Database db) {
        VideoStatV2Table.dropTable(db, true);
        VideoStatV2Table.createTable(db, false);
    }
}
