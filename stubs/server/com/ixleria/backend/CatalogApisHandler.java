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
 *        videos ("teachers"), each video's address on this server.
 *   POST /user/get_teacher_detail  (teacher_id) the teacher, with the products that name him
 *        ("teacherCourse", by category name), each with its trial video's address (its first free
 *        unit's play address here).
 *   POST /product/get_productcategorylist  (category_id) the sub-categories of that category
 *        ("categories", a tree), each with its own ("datas").
 *   POST /product/get_productlist  (category_id, keyword, sort, order, page_num, page_size) a page
 *        of the products in that category's tree ("0": all) whose name holds the keyword, sorted
 *        by popularity ("hits"), "sales" or "price" (purchase price), asc or desc.
 * The product screens' API (ProductApis), on the same data:
 *   POST /product/detail  (product_id) the product (its lesson count, validity, detail page).
 *   POST /product/course_table, /product/lives, /product/teachers  (product_id) its course (one,
 *        with its units), its live lessons by group ("lives"), its teachers.
 *   POST /product/categories  (category_id, "0": the top ones) the sub-categories ("result").
 *   POST /product/category_products  (category_id, keyword, sort, page_num) a page of 10 of
 *        get_productlist, by popularity or price (lowest first) or as listed ("productChild").
 *   POST /product/search  (keyword, page_num) the same in all categories ("child").
 *   POST /product/leyu  (category_id) the online-service address of the category or the nearest
 *        one above it ("leYuUrl"), "" if none has one.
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
            page.put("datas", here(new ArrayList<>(videos.subList(from, Math.min(videos.size(), from + size))), "/video/"));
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
        on("/product/detail", form -> withProduct(form, this::detail));
        on("/product/course_table", form -> withProduct(form, this::courseTable));
        on("/product/lives", form -> withProduct(form, p -> p.getOrDefault("lives", new ArrayList<>())));
        on("/product/teachers", form -> withProduct(form, p -> p.get("teachers")));
        on("/product/categories", form -> {
            List<Object> tree = (List<Object>) catalog.get("categories");
            Map<String, Object> category = "0".equals(form.get("category_id")) ? null : category(tree, form.get("category_id"));
            if (category == null && !"0".equals(form.get("category_id"))) {
                return fail(CODE_NO_PRODUCT, "分类不存在");
            }
            Map<String, Object> list = new LinkedHashMap<>();
            list.put("result", category == null ? tree : category.get("subsetList"));
            return ok(list);
        });
        on("/product/category_products", form -> productPage(form, "productChild"));
        on("/product/search", form -> productPage(form, "child"));
        on("/product/leyu", form -> {
            Object url = leYu((List<Object>) catalog.get("categories"), form.get("category_id"), "");
            if (url == null) {
                return fail(CODE_NO_PRODUCT, "分类不存在");
            }
            return ok(String.valueOf(url).startsWith("/web/") ? "http://" + requestHost.get() + url : url);
        });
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

    private interface ProductAnswer {
        Object answer(Map<String, Object> product);
    }

    private Object withProduct(Map<String, String> form, ProductAnswer answer) {
        Map<String, Object> product = product(form.get("product_id"));
        return product == null ? fail(CODE_NO_PRODUCT, "课程不存在") : ok(answer.answer(product));
    }

    /** The number of lessons (units without children) of a course table. */
    @SuppressWarnings("unchecked")
    private static int lessons(List<Object> units) {
        int count = 0;
        for (Object o : units == null ? new ArrayList<>() : units) {
            List<Object> children = (List<Object>) ((Map<String, Object>) o).get("courseUnitChildren");
            count += children == null || children.isEmpty() ? 1 : lessons(children);
        }
        return count;
    }

    /** A product as the product screens read it. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> row(Map<String, Object> product) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("productId", product.get("productId"));
        row.put("versionId", product.get("versionId"));
        row.put("name", product.get("productName"));
        row.put("iconFileUrl", product.get("iconFileUrl"));
        row.put("price", String.valueOf(product.get("purchasePrice")));
        row.put("lessonNum2", String.valueOf(lessons((List<Object>) product(String.valueOf(product.get("productId"))).get("units"))));
        return row;
    }

    private Object detail(Map<String, Object> product) {
        Map<String, Object> detail = row(product);
        detail.put("price", product.get("price"));
        detail.put("purchasePrice", String.valueOf(product.get("purchasePrice")));
        for (String key : new String[]{"categoryName", "intro", "activeDays", "usefulLifeType", "endDate", "detailUrl"}) {
            detail.put(key, product.get(key));
        }
        detail.put("teachersDetail", product.get("teachers"));
        return here(detail, "/web/");
    }

    private Object courseTable(Map<String, Object> product) {
        Map<String, Object> course = new LinkedHashMap<>();
        course.put("id", Long.parseLong(String.valueOf(product.get("productId"))));
        course.put("name", product.get("productName"));
        course.put("lessonNum", Integer.parseInt((String) row(product).get("lessonNum2")));
        course.put("courseUnitList", product.get("units"));
        List<Object> courses = new ArrayList<>();
        courses.add(course);
        return courses;
    }

    /** A page of 10 of get_productlist's products, under the key the screen reads. */
    @SuppressWarnings("unchecked")
    private Object productPage(Map<String, String> form, String key) {
        Map<String, String> query = new LinkedHashMap<>(form);
        query.putIfAbsent("category_id", "0");
        query.put("page_size", "10");
        query.put("order", "price".equals(form.get("sort")) ? "asc" : "desc");
        Map<String, Object> answer = (Map<String, Object>) productList(query);
        if (!Integer.valueOf(0).equals(answer.get("code"))) {
            return answer;
        }
        List<Object> rows = new ArrayList<>();
        for (Object o : (List<Object>) ((Map<String, Object>) answer.get("obj")).get("datas")) {
            rows.add(row((Map<String, Object>) o));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put(key, rows);
        return ok(page);
    }

    /** The leYuUrl of the category or the nearest one above it; null if there is no such category. */
    @SuppressWarnings("unchecked")
    private static Object leYu(List<Object> tree, String id, Object inherited) {
        for (Object o : tree) {
            Map<String, Object> category = (Map<String, Object>) o;
            Object url = category.get("leYuUrl") != null ? category.get("leYuUrl") : inherited;
            if (String.valueOf(category.get("id")).equals(id)) {
                return url;
            }
            Object found = leYu((List<Object>) category.get("subsetList"), id, url);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
