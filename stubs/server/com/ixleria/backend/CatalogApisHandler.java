// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The older catalogue screens' endpoints (their form posts), on catalog.json beside
 * backend-data.json ("products" by product id; their prices are shop.json's):
 *   POST /product/get_courseunits  (product_id) the product's course table ("units").
 *   POST /product/checkhavecollect  (sid, product_id) whether the user collected the product.
 *   POST /product/add_usercollect, /product/delete_usercollect  (sid, product_id) adds it to or
 *        takes it from the user's collection (kept per user id).
 *   POST /taids/video_list  (teacher_id, page_num from 0, page_size) a page of the teacher's open
 *        videos ("teachers").
 *   POST /user/get_teacher_detail  (teacher_id) the teacher, with the products that name him
 *        ("teacherCourse", by category name), each with its trial video's address (its first free
 *        unit's play address here).
 *   POST /product/get_productcategorylist  (category_id) the sub-categories of that category
 *        ("categories", a tree), each with its own ("datas").
 *   POST /product/get_productlist  (category_id, keyword, sort, order, page_num, page_size) a page
 *        of the products in that category's tree ("0": all) whose name holds the keyword, sorted
 *        by popularity ("hits"), "sales" or "price" (purchase price), asc or desc.
 */
public class CatalogApisHandler extends ApiHandler {
    public static final int CODE_NO_PRODUCT = 9961;

    private final Map<String, Object> catalog;

    @SuppressWarnings("unchecked")
    public CatalogApisHandler(BackendData data) throws IOException {
        super(data);
        catalog = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("catalog.json")), StandardCharsets.UTF_8));
        on("/product/get_courseunits", form -> {
            Map<String, Object> product = product(form.get("product_id"));
            if (product == null) {
                return fail(CODE_NO_PRODUCT, "课程不存在");
            }
            Map<String, Object> units = new LinkedHashMap<>();
            units.put("units", product.get("units"));
            return ok(units);
        });
        on("/taids/video_list", form -> {
            Map<String, Object> teacher = teacher(form.get("teacher_id"));
            if (teacher == null) {
                return fail(CODE_NO_PRODUCT, "老师不存在");
            }
            List<Object> videos = (List<Object>) teacher.get("videos");
            int size = Integer.parseInt(form.get("page_size"));
            int from = Math.min(videos.size(), Integer.parseInt(form.get("page_num")) * size);
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("totalRows", videos.size());
            page.put("datas", new ArrayList<>(videos.subList(from, Math.min(videos.size(), from + size))));
            return ok(page);
        });
        on("/user/get_teacher_detail", form -> {
            Map<String, Object> teacher = teacher(form.get("teacher_id"));
            if (teacher == null) {
                return fail(CODE_NO_PRODUCT, "老师不存在");
            }
            Map<String, Object> detail = new LinkedHashMap<>(teacher);
            detail.remove("videos");
            detail.put("teacherCourse", coursesOf(teacher.get("id")));
            return ok(detail);
        });
        on("/product/get_productcategorylist", form -> {
            Map<String, Object> category = category((List<Object>) catalog.get("categories"), form.get("category_id"));
            if (category == null) {
                return fail(CODE_NO_PRODUCT, "分类不存在");
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("datas", category.get("subsetList"));
            return ok(list);
        });
        on("/product/get_productlist", form -> productList(form));
        on("/product/checkhavecollect", form -> withUser(form, user -> collected(user, form.get("product_id"))));
        on("/product/add_usercollect", form -> withUser(form, user -> collect(user, form.get("product_id"), true)));
        on("/product/delete_usercollect", form -> withUser(form, user -> collect(user, form.get("product_id"), false)));
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> product(String id) {
        return (Map<String, Object>) ((Map<String, Object>) catalog.get("products")).get(id);
    }

    /** The category of that id in the tree, depth first. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> category(List<Object> tree, String id) {
        for (Object o : tree) {
            Map<String, Object> category = (Map<String, Object>) o;
            if (String.valueOf(category.get("id")).equals(id)) {
                return category;
            }
            Map<String, Object> found = category((List<Object>) category.get("subsetList"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The ids of a category and all under it. */
    @SuppressWarnings("unchecked")
    private static void ids(Map<String, Object> category, List<String> into) {
        into.add(String.valueOf(category.get("id")));
        for (Object o : (List<Object>) category.get("subsetList")) {
            ids((Map<String, Object>) o, into);
        }
    }

    @SuppressWarnings("unchecked")
    private Object productList(Map<String, String> form) {
        String categoryId = form.get("category_id");
        List<String> ids = null;
        if (categoryId != null && !"0".equals(categoryId)) {
            Map<String, Object> category = category((List<Object>) catalog.get("categories"), categoryId);
            if (category == null) {
                return fail(CODE_NO_PRODUCT, "分类不存在");
            }
            ids = new ArrayList<>();
            ids(category, ids);
        }
        String keyword = form.get("keyword") == null ? "" : form.get("keyword");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : ((Map<String, Object>) catalog.get("products")).values()) {
            Map<String, Object> product = (Map<String, Object>) o;
            if ((ids == null || ids.contains(String.valueOf(product.get("categoryId"))))
                    && String.valueOf(product.get("productName")).contains(keyword)) {
                Map<String, Object> item = new LinkedHashMap<>(product);
                item.remove("units");
                found.add(item);
            }
        }
        String sort = form.get("sort");
        String key = "price".equals(sort) ? "purchasePrice" : "sales".equals(sort) ? "sales" : "popular".equals(sort) ? "hits" : null;
        if (key != null) {
            found.sort((a, b) -> Double.compare(((Number) a.get(key)).doubleValue(), ((Number) b.get(key)).doubleValue()));
            if ("desc".equals(form.get("order"))) {
                java.util.Collections.reverse(found);
            }
        }
        int size = Integer.parseInt(form.get("page_size"));
        int from = Math.min(found.size(), Integer.parseInt(form.get("page_num")) * size);
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalRows", found.size());
        page.put("datas", new ArrayList<>(found.subList(from, Math.min(found.size(), from + size))));
        return ok(page);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> teacher(String id) {
        return (Map<String, Object>) ((Map<String, Object>) catalog.get("teachers")).get(id);
    }

    /** The products that name the teacher, by category name, each with its trial address. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> coursesOf(Object teacherId) {
        Map<String, Object> byCategory = new LinkedHashMap<>();
        for (Object o : ((Map<String, Object>) catalog.get("products")).values()) {
            Map<String, Object> product = (Map<String, Object>) o;
            for (Object t : (List<Object>) product.get("teachers")) {
                if (teacherId.equals(((Map<String, Object>) t).get("id"))) {
                    Map<String, Object> item = new LinkedHashMap<>(product);
                    item.remove("units");
                    item.put("productShitingURL_new", "http://" + requestHost.get() + "/product/play_video?cu_id=" + firstFree((List<Object>) product.get("units")));
                    ((List<Object>) byCategory.computeIfAbsent(String.valueOf(product.get("categoryName")), k -> new ArrayList<>())).add(item);
                }
            }
        }
        return byCategory;
    }

    /** The id of the first free unit of a course table (depth first), or "" if none is free. */
    @SuppressWarnings("unchecked")
    private static String firstFree(List<Object> units) {
        for (Object o : units == null ? new ArrayList<>() : units) {
            Map<String, Object> unit = (Map<String, Object>) o;
            if (unit.get("cu_isFree") instanceof Number && ((Number) unit.get("cu_isFree")).intValue() == 1) {
                return String.valueOf(unit.get("cu_id"));
            }
            String child = firstFree((List<Object>) unit.get("courseUnitChildren"));
            if (!child.isEmpty()) {
                return child;
            }
        }
        return "";
    }

    @SuppressWarnings("unchecked")
    private synchronized List<Object> collects(Map<String, Object> user) {
        Map<String, Object> users = (Map<String, Object>) catalog.get("users");
        return (List<Object>) users.computeIfAbsent(String.valueOf(user.get("user_id")), k -> new ArrayList<>());
    }

    private synchronized Object collected(Map<String, Object> user, String productId) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("collected", collects(user).contains(productId));
        return ok(answer);
    }

    private synchronized Object collect(Map<String, Object> user, String productId, boolean add) {
        if (product(productId) == null) {
            return fail(CODE_NO_PRODUCT, "课程不存在");
        }
        List<Object> collects = collects(user);
        collects.remove(productId);
        if (add) {
            collects.add(0, productId);
        }
        return collected(user, productId);
    }
}
