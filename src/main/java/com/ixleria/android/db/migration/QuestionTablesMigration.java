/*
 * Rebuilds IxleriaVideoPlayRecordTable on upgrade: the drop removes the table with its play
 * records, and the create makes it again, empty.
 */
package com.ixleria.android.db.migration;

import com.ixleria.android.dao.table.IxleriaVideoPlayRecordTable;
import com.ixleria.android.db.migration2.Migration;

import org.greenrobot.greendao.database.Database;

public class QuestionTablesMigration implements Migration {
    @Override
    public void migrate(Database db) {
        IxleriaVideoPlayRecordTable.dropTable(db, true);
        IxleriaVideoPlayRecordTable.createTable(db, false);
    }
}
