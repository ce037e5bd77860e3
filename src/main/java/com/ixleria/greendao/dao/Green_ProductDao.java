/*
 * Maps Green_Product objects to rows of the GREEN__PRODUCT table and back with greenDAO.
 * createTable and dropTable manage the table, bindValues copies an entity's fields into a
 * statement, and the readEntity methods copy a cursor row into an entity. readKey, getKey, hasKey
 * and updateKeyAfterInsert handle the PRODUCT_ID key. The key sits at ordinal 6 rather than first,
 * so the key methods use cursor column offset + 6 or bind index 7. Column order in createTable,
 * the Properties ordinals, the bind indices and the cursor indices must stay aligned: ordinal n is
 * bind index n + 1 and cursor column offset + n.
 */
package com.ixleria.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GREEN__PRODUCT".
 */
public class Green_ProductDao extends AbstractDao<Green_Product, Long> {

    public static final String TABLENAME = "GREEN__PRODUCT";

    /**
     * Properties of entity Green_Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the column order of createTable; only ProductId passes true as the
         * primary-key flag, and the Float and Integer properties map to the nullable REAL and
         * INTEGER columns.
         */
        public final static Property CategoryId = new Property(0, String.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(1, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property IconFileUrl = new Property(2, String.class, "iconFileUrl", false, "ICON_FILE_URL");
        public final static Property AppIconUrl = new Property(3, String.class, "appIconUrl", false, "APP_ICON_URL");
        public final static Property Intro = new Property(4, String.class, "intro", false, "INTRO");
        public final static Property LessonNum2 = new Property(5, String.class, "lessonNum2", false, "LESSON_NUM2");
        /**
         * ProductId is a Long, so null can stand for "no key yet": hasKey reports false, and an
         * insert leaves the parameter NULL so SQLite picks the value.
         */
        public final static Property ProductId = new Property(6, Long.class, "productId", true, "PRODUCT_ID");
        public final static Property ProductName = new Property(7, String.class, "productName", false, "PRODUCT_NAME");
        public final static Property StudyGoal = new Property(8, String.class, "studyGoal", false, "STUDY_GOAL");
        public final static Property VersionId = new Property(9, String.class, "versionId", false, "VERSION_ID");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        public final static Property ParentCategoryId = new Property(11, String.class, "parentCategoryId", false, "PARENT_CATEGORY_ID");
        public final static Property ParentCategoryName = new Property(12, String.class, "parentCategoryName", false, "PARENT_CATEGORY_NAME");
        /**
         * VERION_ID is a column of its own beside VERSION_ID at ordinal 9; the two are bound and
         * read separately.
         */
        public final static Property VerionId = new Property(13, String.class, "verionId", false, "VERION_ID");
        public final static Property SaleOnClass = new Property(14, String.class, "saleOnClass", false, "SALE_ON_CLASS");
        public final static Property AfterAttr = new Property(15, String.class, "afterAttr", false, "AFTER_ATTR");
        public final static Property TeacherNames = new Property(16, String.class, "teacherNames", false, "TEACHER_NAMES");
        public final static Property ProductShitingURL_new = new Property(17, String.class, "productShitingURL_new", false, "PRODUCT_SHITING_URL_NEW");
        public final static Property PurchasePrice = new Property(18, Float.class, "purchasePrice", false, "PURCHASE_PRICE");
        public final static Property Price = new Property(19, Float.class, "price", false, "PRICE");
        public final static Property NowPrice = new Property(20, Float.class, "nowPrice", false, "NOW_PRICE");
        public final static Property DiscountAmount = new Property(21, Float.class, "discountAmount", false, "DISCOUNT_AMOUNT");
        public final static Property PromotionAttr = new Property(22, Integer.class, "promotionAttr", false, "PROMOTION_ATTR");
        public final static Property CostType = new Property(23, Integer.class, "costType", false, "COST_TYPE");
        public final static Property ProductShitingType = new Property(24, Integer.class, "productShitingType", false, "PRODUCT_SHITING_TYPE");
    }

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then hands null to
     * each entity.
     */
    private DaoSession daoSession;

    public Green_ProductDao(DaoConfig config) {
        super(config);
    }

    public Green_ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and leaves an
        // existing table untouched; the trailing space separates it from the quoted name.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRODUCT_ID is declared INTEGER PRIMARY KEY, so in SQLite it is the row id: a NULL bound
        // there gets the next row id on insert, which updateKeyAfterInsert copies back. No column
        // is NOT NULL, which matches the nullable field types.
        db.execSQL("CREATE TABLE " + constraint + "\"GREEN__PRODUCT\" (" + //
                "\"CATEGORY_ID\" TEXT ," + // 0: categoryId
                "\"CATEGORY_NAME\" TEXT ," + // 1: categoryName
                "\"ICON_FILE_URL\" TEXT ," + // 2: iconFileUrl
                "\"APP_ICON_URL\" TEXT ," + // 3: appIconUrl
                "\"INTRO\" TEXT ," + // 4: intro
                "\"LESSON_NUM2\" TEXT ," + // 5: lessonNum2
                "\"PRODUCT_ID\" INTEGER PRIMARY KEY ," + // 6: productId
                "\"PRODUCT_NAME\" TEXT ," + // 7: productName
                "\"STUDY_GOAL\" TEXT ," + // 8: studyGoal
                "\"VERSION_ID\" TEXT ," + // 9: versionId
                "\"NAME\" TEXT ," + // 10: name
                "\"PARENT_CATEGORY_ID\" TEXT ," + // 11: parentCategoryId
                "\"PARENT_CATEGORY_NAME\" TEXT ," + // 12: parentCategoryName
                "\"VERION_ID\" TEXT ," + // 13: verionId
                "\"SALE_ON_CLASS\" TEXT ," + // 14: saleOnClass
                "\"AFTER_ATTR\" TEXT ," + // 15: afterAttr
                "\"TEACHER_NAMES\" TEXT ," + // 16: teacherNames
                "\"PRODUCT_SHITING_URL_NEW\" TEXT ," + // 17: productShitingURL_new
                "\"PURCHASE_PRICE\" REAL ," + // 18: purchasePrice
                "\"PRICE\" REAL ," + // 19: price
                "\"NOW_PRICE\" REAL ," + // 20: nowPrice
                "\"DISCOUNT_AMOUNT\" REAL ," + // 21: discountAmount
                "\"PROMOTION_ATTR\" INTEGER ," + // 22: promotionAttr
                "\"COST_TYPE\" INTEGER ," + // 23: costType
                "\"PRODUCT_SHITING_TYPE\" INTEGER);"); // 24: productShitingType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail;
        // DaoMaster.dropAllTables passes its flag through.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GREEN__PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Green_Product entity) {
        // Clears every parameter first because null fields are skipped rather than bound. On a
        // statement reused for another entity, a field that is null now would otherwise keep the
        // previous entity's value.
        stmt.clearBindings();

        String categoryId = entity.getCategoryId();
        if (categoryId != null) {
            // Null strings are skipped and stay NULL after clearBindings; bind index 1 is ordinal
            // 0 plus one.
            stmt.bindString(1, categoryId);
        }

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(2, categoryName);
        }

        String iconFileUrl = entity.getIconFileUrl();
        if (iconFileUrl != null) {
            stmt.bindString(3, iconFileUrl);
        }

        String appIconUrl = entity.getAppIconUrl();
        if (appIconUrl != null) {
            stmt.bindString(4, appIconUrl);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(5, intro);
        }

        String lessonNum2 = entity.getLessonNum2();
        if (lessonNum2 != null) {
            stmt.bindString(6, lessonNum2);
        }

        Long productId = entity.getProductId();
        if (productId != null) {
            // The key goes to bind index 7 (ordinal 6); when productId is null the parameter stays
            // NULL, and SQLite assigns the row id on insert.
            stmt.bindLong(7, productId);
        }

        String productName = entity.getProductName();
        if (productName != null) {
            stmt.bindString(8, productName);
        }

        String studyGoal = entity.getStudyGoal();
        if (studyGoal != null) {
            stmt.bindString(9, studyGoal);
        }

        String versionId = entity.getVersionId();
        if (versionId != null) {
            stmt.bindString(10, versionId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }

        String parentCategoryId = entity.getParentCategoryId();
        if (parentCategoryId != null) {
            stmt.bindString(12, parentCategoryId);
        }

        String parentCategoryName = entity.getParentCategoryName();
        if (parentCategoryName != null) {
            stmt.bindString(13, parentCategoryName);
        }

        String verionId = entity.getVerionId();
        if (verionId != null) {
            stmt.bindString(14, verionId);
        }

        String saleOnClass = entity.getSaleOnClass();
        if (saleOnClass != null) {
            stmt.bindString(15, saleOnClass);
        }

        String afterAttr = entity.getAfterAttr();
        if (afterAttr != null) {
            stmt.bindString(16, afterAttr);
        }

        String teacherNames = entity.getTeacherNames();
        if (teacherNames != null) {
            stmt.bindString(17, teacherNames);
        }

        String productShitingURL_new = entity.getProductShitingURL_new();
        if (productShitingURL_new != null) {
            stmt.bindString(18, productShitingURL_new);
        }

        Float purchasePrice = entity.getPurchasePrice();
        if (purchasePrice != null) {
            // The Float is widened to double for the REAL column, and readEntity narrows it back
            // with getFloat, so a value such as 19.9f comes back as the same float.
            stmt.bindDouble(19, purchasePrice);
        }

        Float price = entity.getPrice();
        if (price != null) {
            stmt.bindDouble(20, price);
        }

        Float nowPrice = entity.getNowPrice();
        if (nowPrice != null) {
            stmt.bindDouble(21, nowPrice);
        }

        Float discountAmount = entity.getDiscountAmount();
        if (discountAmount != null) {
            stmt.bindDouble(22, discountAmount);
        }

        Integer promotionAttr = entity.getPromotionAttr();
        if (promotionAttr != null) {
            // Integer fields go through bindLong; every int fits in a long, so nothing is lost.
            stmt.bindLong(23, promotionAttr);
        }

        Integer costType = entity.getCostType();
        if (costType != null) {
            stmt.bindLong(24, costType);
        }

        Integer productShitingType = entity.getProductShitingType();
        if (productShitingType != null) {
            // Index 25 is the last parameter, for the last ordinal, 24.
            stmt.bindLong(25, productShitingType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Green_Product entity) {
        // Adapts the platform SQLiteStatement to greenDAO's DatabaseStatement so both overloads
        // use the single mapping above.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    protected final void attachEntity(Green_Product entity) {
        // After greenDAO's own attach step, the entity receives this DAO's session through
        // __setDaoSession.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, offset + 6, without building an entity; a NULL there gives a
        // null key.
        return cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6);
    }

    @Override
    public Green_Product readEntity(Cursor cursor, int offset) {
        // Builds an empty entity and fills it with the three-argument readEntity, so both share
        // one column mapping.
        Green_Product entity = new Green_Product();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Green_Product entity, int offset) {
        // Each column is checked with isNull first because the primitive getters cannot return
        // null; getFloat alone would turn a NULL PRICE into a number instead of null.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCategoryName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIconFileUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAppIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntro(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLessonNum2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProductId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setProductName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setStudyGoal(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVersionId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setParentCategoryId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setParentCategoryName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setVerionId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSaleOnClass(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setAfterAttr(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTeacherNames(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setProductShitingURL_new(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setPurchasePrice(cursor.isNull(offset + 18) ? null : cursor.getFloat(offset + 18));
        // PRICE is ordinal 19: bindValues binds it at index 20, and it is read here from column
        // offset + 19.
        entity.setPrice(cursor.isNull(offset + 19) ? null : cursor.getFloat(offset + 19));
        entity.setNowPrice(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setDiscountAmount(cursor.isNull(offset + 21) ? null : cursor.getFloat(offset + 21));
        entity.setPromotionAttr(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setCostType(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setProductShitingType(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
     }

    @Override
    protected final Long updateKeyAfterInsert(Green_Product entity, long rowId) {
        // rowId is the row id SQLite reports for the insert, which for this table is PRODUCT_ID
        // itself. The entity therefore ends up holding the key it was stored under, and the
        // returned value becomes its key in greenDAO.
        entity.setProductId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Green_Product entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getProductId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Green_Product entity) {
        // A null productId means the entity has no key yet.
        return entity.getProductId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Reports to greenDAO that Green_Product objects may be changed in place.
        return true;
    }

}
