/*
 * Holds a map from integer keys to schema steps, filled once in the constructor. The keys run from
 * 2 to 19 with no entry for 1 or 3. A HashMap gives no iteration order, so any code that needs the
 * steps in ascending key order must sort the keys or look each one up. getInstance returns one
 * shared instance that the holder class creates on first use, relying on the JVM's class
 * initialisation. The constructor is public, though, and each new instance builds its own map.
 */
package com.ixleria.android.db.migration2;

import com.ixleria.android.db.migration.AddIsSupportMigration;
import com.ixleria.android.db.migration.BulkTablesMigration;
import com.ixleria.android.db.migration.CourseTablesMigration;
import com.ixleria.android.db.migration.ExtraTablesMigration;
import com.ixleria.android.db.migration.GeneralCourseMigration;
import com.ixleria.android.db.migration.LessonTablesMigration;
import com.ixleria.android.db.migration.LiveTablesMigration;
import com.ixleria.android.db.migration.Mp4UrlMigration;
import com.ixleria.android.db.migration.QuestionTablesMigration;
import com.ixleria.android.db.migration.ReportTablesMigration;
import com.ixleria.android.db.migration.VideoIdHlsTypeMigration;

import java.util.HashMap;

public class MigrationManager {
    private HashMap<Integer, Migration> migrations = new HashMap<>();

    public static MigrationManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public MigrationManager() {
        registerMigrations();
    }

    private void registerMigrations() {
        migrations.put(2, new GeneralCourseMigration());
        migrations.put(4, new Mp4UrlMigration());
        migrations.put(5, new LessonTablesMigration());
        migrations.put(6, new LiveTablesMigration());
        migrations.put(7, new BulkTablesMigration());
        migrations.put(8, new QuestionTablesMigration());
        migrations.put(9, new ReportTablesMigration());
        migrations.put(10, new AddIsSupportMigration());
        migrations.put(11, new VideoIdHlsTypeMigration());
        migrations.put(12, new CourseTablesMigration());
        migrations.put(13, new ExtraTablesMigration());
        migrations.put(14, new CreateAllTablesMigration());
        migrations.put(15, new GeneralNodeMigration());
        migrations.put(16, new LastLearningMigration());
        migrations.put(17, new VideoProcessMigration());
        migrations.put(18, new CgbjSchemaMigration());
        migrations.put(19, new ProductListMigration());
    }

    /**
     * Returns the field itself, so changes a caller makes to the map show up in every later call.
     */
    public HashMap<Integer, Migration> getMigrations() {
        return migrations;
    }

    public static class InstanceHolder {
        private static final MigrationManager INSTANCE = new MigrationManager();
    }
}
