/*
 * Checks the greenDAO database that AppOpenHelper opens: entities written through the DaoSession
 * and read back, a query on several properties, and upgrades from older schema versions. Every
 * test calls initDatabase before getDaoSession. The upgrade tests first delete the "ixleria"
 * database and rebuild it, either empty or partly filled with tables, under a lower version
 * number, so that initDatabase runs its upgrade steps from that version and the test can then use
 * the tables those steps should leave.
 */
package com.ixleria.android.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ixleria.android.greendao.CGBJModuleDao;
import com.ixleria.android.greendao.DaoMaster;
import com.ixleria.android.greendao.DaoSession;
import com.ixleria.android.greendao.ProductListDao;
import com.ixleria.android.greendao.ZTCHomeDBCacheDataDao;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.User;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.model.entry.ZTCHomeDBCacheData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;

@RunWith(RobolectricTestRunner.class)
public class AppOpenHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void userRoundTrip() {
        AppOpenHelper.initDatabase(context);
        DaoSession session = AppOpenHelper.getDaoSession();
        User user = new User();
        user.setUser_id(1001);
        user.setSid("s1");
        user.setCountryCode("86");
        user.setIsRealNameLocked(true);
        session.getUserDao().insert(user);
        // detachAll empties the DAO's identity scope, so the load below reads the row from the
        // table instead of returning the object just inserted.
        session.getUserDao().detachAll();

        User read = session.getUserDao().load(user.getId());
        assertEquals(1001, read.getUser_id());
        assertEquals("s1", read.getSid());
        assertEquals("86", read.getCountryCode());
        assertEquals(true, read.getIsRealNameLocked());
        // The email was never set and comes back null.
        assertNull(read.getEmail());
    }

    /** Each DAO of the session stores an entity and reads it back. */
    @Test
    public void everyDaoStoresAndReads() throws Exception {
        AppOpenHelper.initDatabase(context);
        DaoSession session = AppOpenHelper.getDaoSession();
        // The session must hold exactly 26 DAOs; adding or removing an entity changes this count.
        assertEquals(26, session.getAllDaos().size());
        // getKey is reached by reflection so the test can read the key that the insert left on
        // each entity.
        Method getKey = AbstractDao.class.getDeclaredMethod("getKey", Object.class);
        getKey.setAccessible(true);
        for (AbstractDao<?, ?> dao : session.getAllDaos()) {
            @SuppressWarnings("unchecked")
            AbstractDao<Object, Object> d = (AbstractDao<Object, Object>) dao;
            // The entity class is the first type argument of the DAO's generic superclass, for
            // example User for the UserDao; newInstance then makes a blank entity, which needs a
            // no-argument constructor.
            Class<?> type = (Class<?>) ((ParameterizedType) d.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Object entity = type.newInstance();
            Property pk = d.getPkProperty();
            // A String primary key is set by hand to "key-1" through the field named after the key
            // property; other keys stay as the blank entity has them.
            if (pk != null && pk.type == String.class) {
                Field key = type.getDeclaredField(pk.name);
                key.setAccessible(true);
                key.set(entity, "key-1");
            }
            d.insert(entity);
            // The table name is the assertion message, so a failure names the DAO that broke.
            assertEquals(d.getTablename(), 1, d.loadAll().size());
            // A DAO with no primary key cannot load by key, so for it only the row count is
            // checked.
            if (pk != null) {
                d.detachAll();
                assertNotNull(d.getTablename(), d.load(getKey.invoke(d, entity)));
            }
        }
    }

    @Test
    public void queryByProperties() {
        AppOpenHelper.initDatabase(context);
        ZTCHomeDBCacheDataDao dao = AppOpenHelper.getDaoSession().getZTCHomeDBCacheDataDao();
        // The two rows differ only in month, 3 against 4, and in their JSON.
        dao.insert(new ZTCHomeDBCacheData(null, "u1", 1, 7L, "NO1", 2025, 3, null, null, "{\"a\":1}"));
        dao.insert(new ZTCHomeDBCacheData(null, "u1", 1, 7L, "NO1", 2025, 4, null, null, "{\"a\":2}"));
        // unique expects at most one match, so the month condition must leave out the April row.
        ZTCHomeDBCacheData march = dao.queryBuilder().where(
                ZTCHomeDBCacheDataDao.Properties.userIdProperty.eq("u1"),
                ZTCHomeDBCacheDataDao.Properties.monthProperty.eq(3),
                ZTCHomeDBCacheDataDao.Properties.yearProperty.eq(2025)).unique();
        assertEquals("{\"a\":1}", march.getContentJson());
    }

    /** Every step from version 1 runs: the old tables get their later columns, the current ones work. */
    @Test
    public void upgradeFromVersion1RunsEveryStep() {
        context.deleteDatabase("ixleria"); // the application made the current one when it started
        SQLiteDatabase old = context.openOrCreateDatabase("ixleria", Context.MODE_PRIVATE, null);
        // Stamping the empty file with version 1 makes the open helper upgrade from version 1
        // instead of creating a new database.
        old.setVersion(1);
        // Closed so that initDatabase opens the file itself.
        old.close();

        AppOpenHelper.initDatabase(context);
        DaoSession session = AppOpenHelper.getDaoSession();
        // The SELECT fails if any of the four columns is missing, so getting four columns shows
        // that the upgrade steps added them.
        android.database.Cursor cursor = session.getDatabase().rawQuery(
                "SELECT HLSTYPE, VIDEO_ID, IS_SUPPORT, mp4url FROM GREEN__COURSE_UNIT", null);
        assertEquals(4, cursor.getColumnCount());
        cursor.close();
        User user = new User();
        user.setSid("s2");
        session.getUserDao().insert(user);
        assertEquals("s2", session.getUserDao().loadAll().get(0).getSid());
    }

    /** From version 1 the version 14 step makes GENERAL_NODE with its later columns; step 18 still makes its tables. */
    @Test
    public void upgradeFromVersion1CreatesCgbjTables() {
        context.deleteDatabase("ixleria"); // the application made the current one when it started
        SQLiteDatabase old = context.openOrCreateDatabase("ixleria", Context.MODE_PRIVATE, null);
        old.setVersion(1);
        old.close();

        AppOpenHelper.initDatabase(context);
        CGBJModuleDao dao = AppOpenHelper.getDaoSession().getCGBJModuleDao();
        // The insert needs the CGBJ module table, which only the upgrade steps can have created
        // here.
        dao.insert(new CGBJModule(null, "u1", 7L, 8L, 9L, "口语"));
        assertEquals("口语", dao.loadAll().get(0).getSubjectName());
    }

    /** A database of version 18 without PRODUCT_LIST gets it from the version 19 step. */
    @Test
    public void upgradeFrom18CreatesProductList() {
        context.deleteDatabase("ixleria"); // the application made the current one when it started
        SQLiteDatabase old = context.openOrCreateDatabase("ixleria", Context.MODE_PRIVATE, null);
        StandardDatabase db = new StandardDatabase(old);
        // Builds every current table and then drops PRODUCT_LIST, which gives a version 18 schema
        // that lacks only that table.
        DaoMaster.createAllTables(db, false);
        ProductListDao.dropTable(db, false);
        old.setVersion(18);
        old.close();

        AppOpenHelper.initDatabase(context);
        ProductListDao dao = AppOpenHelper.getDaoSession().getProductListDao();
        SharkModel shark = new SharkModel();
        shark.setName("考研英语");
        // A ProductList holds a SharkModel and a null second model; the read-back checks both and
        // the type, 2.
        dao.insert(new ProductList("u1", "7001", shark, null, 2));
        ProductList read = dao.loadAll().get(0);
        assertEquals("考研英语", read.getSharkModel().getName());
        assertNull(read.getIxleriaModel());
        assertEquals(2, read.getType());
    }
}
