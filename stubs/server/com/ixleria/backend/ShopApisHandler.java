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
 * The older screens' shop endpoints (their form posts, NetworkManager.asyncPostRequest), on
 * shop.json beside backend-data.json, per user id:
 *   POST /order/query_coupons  (sid, page_size, page_num from 0) a page of the user's coupons.
 *   POST /order/activate_coupon  (sid, coupon_code) adds the coupon of that code ("couponCodes")
 *        to the user's coupons; a code is used once, an unknown one is refused.
 */
public class ShopApisHandler extends ApiHandler {
    public static final int CODE_BAD_COUPON = 9951;

    private final Map<String, Object> shop;

    @SuppressWarnings("unchecked")
    public ShopApisHandler(BackendData data) throws IOException {
        super(data);
        shop = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("shop.json")), StandardCharsets.UTF_8));
        on("/order/query_coupons", form -> withUser(form, user -> page(list(user, "coupons"),
                Integer.parseInt(form.get("page_size")), Integer.parseInt(form.get("page_num")), user)));
        on("/order/activate_coupon", form -> withUser(form, user -> activate(user, form.get("coupon_code"))));
    }

    /** The user's list of that kind in shop.json, made on first use. */
    @SuppressWarnings("unchecked")
    protected synchronized List<Object> list(Map<String, Object> user, String kind) {
        Map<String, Object> users = (Map<String, Object>) shop.get("users");
        Map<String, Object> own = (Map<String, Object>) users.computeIfAbsent(String.valueOf(user.get("user_id")), k -> new LinkedHashMap<>());
        return (List<Object>) own.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** One page (from 0) of a list, in the old screens' page form. */
    private static Map<String, Object> page(List<Object> all, int size, int index, Map<String, Object> user) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageSize", size);
        page.put("pageNo", index + 1);
        page.put("totalPage", (all.size() + size - 1) / size);
        page.put("totalRows", all.size());
        page.put("userId", String.valueOf(user.get("user_id")));
        page.put("datas", new ArrayList<>(all.subList(Math.min(all.size(), index * size), Math.min(all.size(), (index + 1) * size))));
        return ok(page);
    }

    @SuppressWarnings("unchecked")
    private synchronized Object activate(Map<String, Object> user, String code) {
        Object coupon = ((Map<String, Object>) shop.get("couponCodes")).remove(code == null ? "" : code.trim());
        if (coupon == null) {
            return fail(CODE_BAD_COUPON, "优惠券代码无效或已被使用");
        }
        list(user, "coupons").add(0, coupon);
        return ok(coupon);
    }
}
