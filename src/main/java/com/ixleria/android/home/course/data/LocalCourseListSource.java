/*
 * Keeps each user's course list as a Gson JSON row in CourseListDao and a flattened product table
 * in ProductListDao. load reads the JSON row back into a CourseListResponse and remembers the
 * callback, which the save methods later use to report a full disk. Two of the find methods scan
 * the sharks in the stored JSON, and findProductList queries the product table.
 */
package com.ixleria.android.home.course.data;

import android.database.sqlite.SQLiteFullException;

import com.google.gson.Gson;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.model.CourseListResponse;
import com.ixleria.android.greendao.CourseListDao;
import com.ixleria.android.greendao.ProductListDao;
import com.ixleria.android.model.IxleriaModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.CourseList;
import com.ixleria.android.model.entry.ProductList;
import com.ixleria.android.utils.AppPrefs;

import java.util.List;

import net.ixleria.lib.net.IxleriaException;

public class LocalCourseListSource implements CourseListSource<CourseListResponse> {
    private String userId = "";
    private CourseListDao courseListDao;
    private ProductListDao productListDao;
    /**
     * Set by load and kept. saveCourseList and saveProducts report SQLiteFullException only
     * through it, so with no earlier load a full disk goes unreported.
     */
    private LoadCallback callback;

    public LocalCourseListSource(String userId) {
        this.userId = userId;
        courseListDao = IxleriaApp.getDaoSession().getCourseListDao();
        productListDao = IxleriaApp.getDaoSession().getProductListDao();
    }

    @Override
    public void load(LoadCallback<CourseListResponse> callback) {
        this.callback = callback;
        if (this.callback != null) {
            // Keyed by the constructor's user id. With no row, no callback method is called at
            // all.
            final CourseList courseList = courseListDao.load(userId);
            if (courseList != null) {
                Gson gson = new Gson();
                CourseListResponse response = gson.fromJson(courseList.getCourseListJson(), CourseListResponse.class);
                this.callback.onLoadSuccess(response);
            }
        }
    }

    public void saveCourseList(CourseList courseList) {
        // Serialises saves made through this DAO instance, such as several background saves
        // scheduled by the repository.
        synchronized (courseListDao) {
            try {
                courseListDao.insertOrReplace(courseList);
            } catch (Exception e) {
                // Other exceptions are caught and dropped without a report.
                if (e instanceof SQLiteFullException) {
                    if (callback != null) {
                        callback.onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources().getString(R.string.no_storage_space)));
                    }
                }
            }
        }
    }


    /**
     * 替换本地数据
     */
    public void saveProducts(List<Object> data) {
        synchronized (productListDao) {
            try {
                // A null or empty list returns without touching the table, so an empty server
                // result keeps the old product rows.
                if (data != null && data.size() > 0) {
                    replaceProducts(data);
                }
            } catch (Exception e) {
                if (e instanceof SQLiteFullException) {
                    if (callback != null) {
                        callback.onLoadFail(new IxleriaException(IxleriaApp.getInstance().getResources().getString(R.string.no_storage_space)));
                    }
                }
            }
        }
    }


    /**
     * 更新本地商品数据
     */
    private void replaceProducts(List<Object> data) {
        //删除所有旧商品
        productListDao.deleteAll();

        // Only IxleriaModel and SharkModel entries are stored; any other object in the list is
        // skipped.
        for (Object object : data) {
            if (object instanceof IxleriaModel) {
                saveIxleriaModel((IxleriaModel) object);
            } else if (object instanceof SharkModel) {
                saveSharkModel((SharkModel) object);
            }
        }
    }

    private void saveIxleriaModel(IxleriaModel ixleriaModel) {
        ProductList productList = new ProductList();
        // Ixleria rows use type 2 and are keyed by account id; shark rows use type 1.
        productList.setUserProductId(String.valueOf(ixleriaModel.getAccountId()));
        // Uses the prefs user id, not the constructor's userId.
        productList.setUserId(AppPrefs.getUserId());
        productList.setType(2);
        productList.setIxleriaModel(ixleriaModel);
        productListDao.insertOrReplace(productList);
    }


    private void saveSharkModel(SharkModel sharkModel) {
        String id;

        int courseType = sharkModel.getCourseType();

        if (courseType == 1) {
            id = sharkModel.getProductLine() + "_" + sharkModel.getSeasonId();

            // Children are read from the copy, whose catalog list is then set to null, so the
            // parent model each child carries has no child list.
            SharkModel tempSharkModel = sharkModel.copyObject();

            //剥离子产品列表
            List<SharkModel> sharkModels = tempSharkModel.getCatalogCourseList();
            tempSharkModel.setCatalogCourseList(null);
            if (sharkModels != null && sharkModels.size() > 0) {
                for (SharkModel model : sharkModels) {
                    model.setpModel(tempSharkModel);
                    // Each child gets its own type 1 row, keyed by its userProductId, and inherits
                    // the parent's course type.
                    model.setCourseType(courseType);
                    ProductList productList = new ProductList();
                    productList.setUserProductId(model.getUserProductId() + "");
                    productList.setUserId(AppPrefs.getUserId());
                    productList.setSharkModel(model);
                    productList.setType(1);
                    productListDao.insertOrReplace(productList);
                }
            }
        } else {
            id = String.valueOf(sharkModel.getUserProductId());
        }


        // The parent row is written after its children, using the passed sharkModel rather than
        // the stripped copy.
        ProductList productList = new ProductList();
        productList.setUserProductId(id);
        productList.setSharkModel(sharkModel);
        productList.setType(1);
        productList.setUserId(AppPrefs.getUserId());

        productListDao.insertOrReplace(productList);
    }

    /**
     * 根据productId查找课程
     */
    public SharkModel findSharkByProductId(long productId) {
        SharkModel sharkModel = null;
        // Reads the cached JSON rather than the product table and returns the first shark whose
        // userProductId matches (not productId). Returns null when nothing is cached or matched.
        CourseList courseList = courseListDao.load(userId);
        if (courseList == null) {
            return sharkModel;
        }
        Gson gson = new Gson();
        CourseListResponse response = gson.fromJson(courseList.getCourseListJson(), CourseListResponse.class);
        if (response != null && response.getObj() != null && response.getObj().getSharks() != null) {
            for (SharkModel model : response.getObj().getSharks()) {
                if ((model.getUserProductId() == productId)) {
                    return model;
                }
            }
        }
        return null;
    }


    public ProductList findProductList(long productId) {
        ProductList productList = null;
        try {
            org.greenrobot.greendao.query.QueryBuilder queryBuilder = productListDao.queryBuilder();
            // Filters by the prefs user id and the id as a string, which matches rows keyed by
            // userProductId or account id but not the composite keys of type 1 parents. Any query
            // error is printed and null is returned.
            queryBuilder.where(ProductListDao.Properties.UserId.eq(AppPrefs.getUserId()),
                    ProductListDao.Properties.UserProductId.eq("" + productId));
            productList = (ProductList) queryBuilder.limit(1).unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return productList;
    }

    /**
     * 根据season_id和product_line查找课程
     */
    public SharkModel findSharkBySeasonAndLine(long seasonId, long productLine) {
        SharkModel sharkModel = null;
        CourseList courseList = courseListDao.load(userId);
        if (courseList == null) {
            return sharkModel;
        }
        Gson gson = new Gson();
        CourseListResponse response = gson.fromJson(courseList.getCourseListJson(), CourseListResponse.class);
        if (response != null && response.getObj() != null && response.getObj().getSharks() != null) {
            for (SharkModel model : response.getObj().getSharks()) {
                // The first shark with both ids equal wins. Returns null when no cache row exists
                // or nothing matches.
                if (model.getSeasonId() == seasonId && model.getProductLine() == productLine) {
                    return model;
                }
            }
        }
        return null;
    }
}
