package com.ixleria.android.dao.table;

import org.greenrobot.greendao.database.Database;

/**
 * Creates and drops the table "SHOPPING_CART" of an earlier schema, for the upgrade steps in db/migration
 * (the columns of com.ixleria.greendao.dao.ShoppingCartDao).
 */
public class ShoppingCartTable {
    public static final String TABLENAME = "SHOPPING_CART";

    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SHOPPING_CART' (" +
                "'PRODUCT_ID' TEXT PRIMARY KEY NOT NULL ," + // 0: product_id
                "'USER_ID' TEXT," + // 1: user_id
                "'PRODUCT_NAME' TEXT," + // 2: product_name
                "'PRODUCT_ICON' TEXT," + // 3: product_icon
                "'PRODUCT_PRICE' TEXT," + // 4: product_price
                "'PRODUCT_VERSION_ID' TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOPPING_CART\"");
    }
}
