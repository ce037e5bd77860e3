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
        on("/product/checkhavecollect", form -> withUser(form, user -> collected(user, form.get("product_id"))));
        on("/product/add_usercollect", form -> withUser(form, user -> collect(user, form.get("product_id"), true)));
        on("/product/delete_usercollect", form -> withUser(form, user -> collect(user, form.get("product_id"), false)));
    }

    @SuppressWarnings("unchecked")
    protected Map<String, Object> product(String id) {
        return (Map<String, Object>) ((Map<String, Object>) catalog.get("products")).get(id);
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
