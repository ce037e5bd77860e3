// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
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
 *   POST /order/query_free_account_records  (sid, page_size, page_num) the user's balance and a
 *        page of the account's records.
 *   POST /product/get_coupons  (sid, products "productId,versionId;...") the user's unused coupons
 *        whose minimum ("limit") the products' total reaches.
 *   POST /product/select_coupon  (sid, products, promotion_id, coupon_id) the order's price with
 *        the products' promotion and that coupon, if it fits.
 *   POST /product/execute_promotion  (sid, products) the promotion ("promotions") that the
 *        products get: each product's discount, keyed "productId,versionId", and the price after it.
 *   POST /product/cart_info  (sid, products) each product's price and whether the balance may pay
 *        it (a product's "balancePay", true unless false).
 *   POST /order/create_class  (sid, products, payway_id, isComposeOrder, coupon_id, promotion_id,
 *        amount) a new order of those products ("products" in shop.json; "0_1" is a recharge of
 *        amount), less the promotion (named, or with a coupon), the coupon and, for a combined order (isComposeOrder 1), the
 *        balance. Payway 57 pays it from
 *        the balance; any other payway leaves it unpaid: no payment service is reached.
 *   POST /order/pay_info  (sid, order_id, payway_id) the pay info of an unpaid order of the user
 *        (its id, the fee to pay); the payment itself is not made here.
 *   POST /order/open  (sid, order_id) opens a paid order of the user; an unpaid one is refused.
 *   POST /ixleria/account  (sid) the user's accounts, the cash account's balance the user's balance;
 *        each account's page (wapUrl) an address of this server.
 *   POST /order/query_orders  (sid, page_size, page_num, order_state optional: 0, 1, 2 or -1 for
 *        cancelled) a page of the user's orders, newest first.
 *   POST /order/cancel_class  (sid, order_id) cancels an unpaid order of the user.
 *   GET /web/order  the order page (/ci/init's orderUrl, a web page: no envelope, no signature) of
 *        the user of the session cookie (sid): their orders, newest first.
 *   GET /account/...  an account's page (its wapUrl) for the user of the session cookie: the
 *        account's name and balance (the cash account's the user's balance), the coupons' the user's coupons.
 */
public class ShopApisHandler extends ApiHandler {
    public static final int CODE_BAD_COUPON = 9951;
    public static final int CODE_ORDER = 9952;
    public static final String PAYWAY_BALANCE = "57";
    public static final String ORDER_PAGE = "/web/order";
    public static final String ACCOUNT_PAGES = "/account/";

    private final Map<String, Object> shop;

    @SuppressWarnings("unchecked")
    public ShopApisHandler(BackendData data) throws IOException {
        super(data);
        shop = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("shop.json")), StandardCharsets.UTF_8));
        on("/order/query_coupons", form -> withAccount(form, user -> page(list(user, "coupons"),
                Integer.parseInt(form.get("page_size")), Integer.parseInt(form.get("page_num")), user)));
        on("/order/activate_coupon", form -> withAccount(form, user -> activate(user, form.get("coupon_code"))));
        on("/order/query_free_account_records", form -> withAccount(form, user -> accountRecords(user, form)));
        on("/product/get_coupons", form -> withAccount(form, user -> fitCoupons(user, total(form.get("products")))));
        on("/product/select_coupon", form -> withAccount(form, user -> selectCoupon(user, form)));
        on("/product/execute_promotion", form -> withAccount(form, user -> promotion(form.get("products"))));
        on("/product/cart_info", form -> withAccount(form, user -> cartInfo(form.get("products"))));
        on("/order/pay_info", form -> withAccount(form, user -> payInfo(user, form.get("order_id"))));
        on("/order/create_class", form -> withAccount(form, user -> createOrder(user, form)));
        on("/order/open", form -> withAccount(form, user -> openOrder(user, form.get("order_id"))));
        on("/order/query_orders", form -> withAccount(form, user -> queryOrders(user, form)));
        on("/order/cancel_class", form -> withAccount(form, user -> cancelOrder(user, form.get("order_id"))));
        on("/ixleria/account", form -> withAccount(form, this::accounts));
    }

    /**
     * The user's accounts (their "account" in account.json, else shop.json's "account"), the cash
     * account's balance the one that payments change.
     */
    @SuppressWarnings("unchecked")
    private Object accounts(Map<String, Object> user) {
        Map<String, Object> given = given(user);
        List<Object> accounts = new ArrayList<>();
        for (Object a : (List<Object>) given.get("accounts")) {
            Map<String, Object> account = new LinkedHashMap<>((Map<String, Object>) a);
            if ("现金账户".equals(account.get("name"))) {
                account.put("balance", String.format("%.2f", balance(user)));
            }
            accounts.add(account);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("accounts", accounts);
        obj.put("cardAccounts", given.get("cardAccounts"));
        return ok(here(obj, ACCOUNT_PAGES));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> given(Map<String, Object> user) {
        return (Map<String, Object>) (user.get("account") != null ? user.get("account") : shop.get("account"));
    }

    /** The page of the user's account whose wapUrl is that path: its name and balance, the coupons' the user's coupons; null if none. */
    @SuppressWarnings("unchecked")
    private String accountPage(Map<String, Object> user, String path) {
        for (String kind : new String[]{"accounts", "cardAccounts"}) {
            for (Object a : (List<Object>) given(user).get(kind)) {
                Map<String, Object> account = (Map<String, Object>) a;
                if (!path.equals(account.get("wapUrl"))) continue;
                StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(account.get("name"))
                        .append("</title></head><body><h3>").append(account.get("name")).append("</h3>");
                if (account.get("balance") != null) {
                    page.append("<p>余额 ").append("现金账户".equals(account.get("name")) ? String.format("¥%.2f", balance(user)) : account.get("balance")).append("</p>");
                }
                if ("优惠券".equals(account.get("name"))) {
                    for (Object c : list(user, "coupons")) {
                        Map<String, Object> coupon = (Map<String, Object>) c;
                        page.append("<p>").append(coupon.get("name")).append(' ').append(coupon.get("description")).append(" 有效期至")
                                .append(coupon.get("endDate")).append(' ').append(coupon.get("useState")).append("</p>");
                    }
                    page.append(list(user, "coupons").isEmpty() ? "<p>暂无优惠券</p>" : "");
                }
                return page.append("</body></html>").toString();
            }
        }
        return null;
    }

    @Override
    public Iterable<String> paths() {
        List<String> paths = new ArrayList<>();
        super.paths().forEach(paths::add);
        paths.add(ORDER_PAGE);
        paths.add(ACCOUNT_PAGES);
        return paths;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!path.equals(ORDER_PAGE) && !path.startsWith(ACCOUNT_PAGES)) {
            super.handle(ex);
            return;
        }
        Map<String, Object> user = data.accountBySid(SignPageHandler.cookie(ex.getRequestHeaders().getFirst("Cookie"), "sid"));
        String account = user == null || path.equals(ORDER_PAGE) ? null : accountPage(user, path);
        StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>我的订单</title></head><body><h3>我的订单</h3>");
        List<Object> orders = user == null ? new ArrayList<>() : list(user, "orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> order = (Map<String, Object>) orders.get(i);
            page.append("<p>").append(order.get("orderId")).append(' ').append(order.get("productName"))
                    .append(" ¥").append(order.get("amount")).append(' ').append(order.get("orderstatus")).append("</p>");
        }
        byte[] body = (user == null ? "登录已失效" : account != null ? account : path.equals(ORDER_PAGE)
                ? page.append(orders.isEmpty() ? "<p>暂无订单</p>" : "").append("</body></html>").toString() : "not found")
                .getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(user == null ? 403 : account != null || path.equals(ORDER_PAGE) ? 200 : 404, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Answers for the account of the session (sid; any user of account.json), else CODE_SESSION_EXPIRED. */
    private Object withAccount(Map<String, String> form, UserAnswer answer) throws Exception {
        Map<String, Object> account = data.accountBySid(form.get("sid"));
        return account == null ? fail(CODE_SESSION_EXPIRED, "登录已失效,请重新登录") : answer.answer(account);
    }

    /** The user's list of that kind in shop.json, made on first use. */
    @SuppressWarnings("unchecked")
    protected synchronized List<Object> list(Map<String, Object> user, String kind) {
        Map<String, Object> users = (Map<String, Object>) shop.get("users");
        Map<String, Object> own = (Map<String, Object>) users.computeIfAbsent(String.valueOf(user.get("user_id")), k -> new LinkedHashMap<>());
        return (List<Object>) own.computeIfAbsent(kind, k -> new ArrayList<>());
    }

    /** One page (from 0) of a list, in the old screens' page form; size 0 asks only for the count. */
    private static Map<String, Object> page(List<Object> all, int size, int index, Map<String, Object> user) {
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("pageSize", size);
        page.put("pageNo", index + 1);
        page.put("totalPage", size == 0 ? 0 : (all.size() + size - 1) / size);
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

    @SuppressWarnings("unchecked")
    private synchronized Map<String, Object> own(Map<String, Object> user) {
        list(user, "orders");
        return (Map<String, Object>) ((Map<String, Object>) shop.get("users")).get(String.valueOf(user.get("user_id")));
    }

    private double balance(Map<String, Object> user) {
        Object balance = own(user).get("balance");
        return balance == null ? 0 : ((Number) balance).doubleValue();
    }

    @SuppressWarnings("unchecked")
    private Object accountRecords(Map<String, Object> user, Map<String, String> form) {
        Map<String, Object> answer = page(list(user, "records"), Integer.parseInt(form.get("page_size")),
                Integer.parseInt(form.get("page_num")), user);
        ((Map<String, Object>) answer.get("obj")).put("balance", balance(user));
        return answer;
    }

    /** The total price of "productId,versionId;..." in the catalogue; null if one is not there. */
    @SuppressWarnings("unchecked")
    private Double total(String products) {
        double total = 0;
        for (String item : (products == null ? "" : products).split(";")) {
            Map<String, Object> product = (Map<String, Object>) ((Map<String, Object>) shop.get("products")).get(item.split(",")[0]);
            if (product == null) {
                return null;
            }
            total += ((Number) product.get("price")).doubleValue();
        }
        return total;
    }

    /** The user's coupons that an order of that total may use. */
    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> fits(Map<String, Object> user, Double total) {
        List<Map<String, Object>> fits = new ArrayList<>();
        for (Object c : list(user, "coupons")) {
            Map<String, Object> coupon = (Map<String, Object>) c;
            if (total != null && "未使用".equals(coupon.get("useState")) && !Boolean.TRUE.equals(coupon.get("isOverDate"))
                    && total >= ((Number) coupon.get("limit")).doubleValue()) {
                fits.add(coupon);
            }
        }
        return fits;
    }

    private Object fitCoupons(Map<String, Object> user, Double total) {
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("code", 0);
        list.put("msg", "");
        list.put("datas", fits(user, total));
        return ok(list);
    }

    private Map<String, Object> fit(Map<String, Object> user, Double total, String couponId) {
        for (Map<String, Object> coupon : fits(user, total)) {
            if (String.valueOf(coupon.get("couponId")).equals(couponId)) {
                return coupon;
            }
        }
        return null;
    }

    private Object selectCoupon(Map<String, Object> user, Map<String, String> form) {
        Double total = total(form.get("products"));
        if (total != null) {
            total = Math.max(0, total - sum(promotionDiscounts(form.get("products")))); // the products' promotion, which the order takes off too
        }
        Map<String, Object> coupon = fit(user, total, form.get("coupon_id"));
        if (coupon == null) {
            return fail(CODE_BAD_COUPON, "该优惠券不可用");
        }
        double discount = ((Number) coupon.get("discount")).doubleValue();
        Map<String, Object> price = new LinkedHashMap<>();
        price.put("code", 0);
        price.put("msg", "已使用" + coupon.get("name"));
        price.put("promotionDesc", coupon.get("name"));
        price.put("sumAmount", total);
        price.put("discount", discount);
        price.put("amount", Math.max(0, total - discount));
        return ok(price);
    }

    /** The promotion's discount of each product of the order that it covers, keyed "productId,versionId". */
    @SuppressWarnings("unchecked")
    private Map<String, String> promotionDiscounts(String products) {
        Map<String, Object> discounts = (Map<String, Object>) ((Map<String, Object>) shop.get("promotion")).get("products");
        Map<String, String> p = new LinkedHashMap<>();
        for (String item : (products == null ? "" : products).split(";")) {
            Object discount = discounts.get(item.split(",")[0]);
            if (discount != null) {
                p.put(item, String.valueOf(-((Number) discount).doubleValue()));
            }
        }
        return p;
    }

    private static double sum(Map<String, String> p) {
        double sum = 0;
        for (String v : p.values()) {
            sum -= Double.parseDouble(v);
        }
        return sum;
    }

    @SuppressWarnings("unchecked")
    private Object promotion(String products) {
        Double total = total(products);
        if (total == null) {
            return fail(CODE_ORDER, "商品不存在");
        }
        Map<String, Object> promotion = (Map<String, Object>) shop.get("promotion");
        Map<String, String> p = promotionDiscounts(products);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("promotionId", promotion.get("promotionId"));
        answer.put("promotionDesc", p.isEmpty() ? "" : promotion.get("promotionDesc"));
        answer.put("discountMoney", sum(p));
        answer.put("lastDiscountMoney", Math.max(0, total - sum(p)));
        answer.put("p", p);
        return ok(answer);
    }

    @SuppressWarnings("unchecked")
    private Object cartInfo(String products) {
        List<Object> infos = new ArrayList<>();
        for (String item : (products == null ? "" : products).split(";")) {
            Map<String, Object> product = (Map<String, Object>) ((Map<String, Object>) shop.get("products")).get(item.split(",")[0]);
            if (product == null) {
                return fail(CODE_ORDER, "商品不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("productId", item.split(",")[0]);
            info.put("price", product.get("price"));
            info.put("canYuErPay", !Boolean.FALSE.equals(product.get("balancePay")));
            infos.add(info);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("datas", infos);
        return ok(answer);
    }

    @SuppressWarnings("unchecked")
    private Object payInfo(Map<String, Object> user, String orderId) {
        for (Object o : list(user, "orders")) {
            Map<String, Object> order = (Map<String, Object>) o;
            if (order.get("orderId").equals(orderId)) {
                if (!"未支付".equals(order.get("orderstatus"))) {
                    return fail(CODE_ORDER, "该订单不能支付");
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("orderId", orderId);
                info.put("totalFee", String.valueOf(order.get("amount")));
                info.put("amount", String.valueOf(order.get("amount")));
                return ok(info);
            }
        }
        return fail(CODE_ORDER, "没有该订单");
    }

    @SuppressWarnings("unchecked")
    private synchronized Object createOrder(Map<String, Object> user, Map<String, String> form) {
        boolean recharge = "0_1".equals(form.get("products"));
        Double total = recharge ? Double.valueOf(form.get("amount")) : total(form.get("products"));
        if (total == null || total <= 0) {
            return fail(CODE_ORDER, recharge ? "充值金额有误" : "商品不存在");
        }
        String promotionId = form.get("promotion_id"), couponId = form.get("coupon_id");
        // the products' promotion comes off where the order names it, or takes a coupon (priced after it, select_coupon)
        if (!recharge && (couponId != null && !couponId.isEmpty()
                || promotionId != null && promotionId.equals(String.valueOf(((Map<String, Object>) shop.get("promotion")).get("promotionId"))))) {
            total = Math.max(0, total - sum(promotionDiscounts(form.get("products"))));
        }
        if (!recharge && couponId != null && !couponId.isEmpty()) {
            Map<String, Object> coupon = fit(user, total, couponId);
            if (coupon == null) {
                return fail(CODE_BAD_COUPON, "该优惠券不可用");
            }
            total = Math.max(0, total - ((Number) coupon.get("discount")).doubleValue());
        }
        boolean compose = "1".equals(form.get("isComposeOrder"));
        double toPay = compose ? Math.max(0, total - balance(user)) : total;
        boolean fromBalance = PAYWAY_BALANCE.equals(form.get("payway_id"));
        if (fromBalance && balance(user) < total) {
            return fail(CODE_ORDER, "余额不足");
        }
        List<Object> orders = list(user, "orders");
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("code", "0");
        order.put("msg", "订单创建成功");
        order.put("orderId", "O" + user.get("user_id") + "-" + (orders.size() + 1));
        order.put("amount", recharge ? total : toPay);
        order.put("userId", String.valueOf(user.get("user_id")));
        order.put("paywayId", form.get("payway_id"));
        order.put("payway", form.get("payway_id"));
        order.put("isComposeOrder", compose ? "1" : "0");
        order.put("orderTime", String.valueOf(System.currentTimeMillis()));
        if (!recharge) {
            List<Object> items = new ArrayList<>();
            StringBuilder names = new StringBuilder();
            for (String item : form.get("products").split(";")) {
                Map<String, Object> product = new LinkedHashMap<>((Map<String, Object>) ((Map<String, Object>) shop.get("products")).get(item.split(",")[0]));
                product.put("productId", item.split(",")[0]);
                product.put("purchasePrice", product.remove("price"));
                items.add(product);
                names.append(names.length() > 0 ? "，" : "").append(product.get("productName"));
            }
            order.put("productList", items);
            order.put("productName", names.toString());
        } else {
            order.put("productName", "账户充值" + total + "元");
        }
        if (fromBalance) {
            own(user).put("balance", balance(user) - total);
        }
        order.put("orderstatus", fromBalance ? "已支付" : "未支付");
        orders.add(order);
        return ok(order);
    }

    @SuppressWarnings("unchecked")
    private Object openOrder(Map<String, Object> user, String orderId) {
        for (Object o : list(user, "orders")) {
            Map<String, Object> order = (Map<String, Object>) o;
            if (order.get("orderId").equals(orderId)) {
                if (!"已支付".equals(order.get("orderstatus"))) {
                    Map<String, Object> unpaid = new LinkedHashMap<>(order);
                    unpaid.put("code", "1");
                    unpaid.put("msg", "订单未支付");
                    return ok(unpaid);
                }
                return ok(order);
            }
        }
        return fail(CODE_ORDER, "没有该订单");
    }

    /** An order in the order list's form: its state 0 unpaid, 1 paid, 2 cancelled. */
    private static Map<String, Object> listed(Map<String, Object> order) {
        Map<String, Object> row = new LinkedHashMap<>(order);
        String status = String.valueOf(order.get("orderstatus"));
        row.put("orderState", "已支付".equals(status) ? 1 : "已取消".equals(status) ? 2 : 0);
        row.put("orderStateName", status);
        row.put("payWayId", Integer.parseInt(String.valueOf(order.get("paywayId"))));
        row.put("paywayName", PAYWAY_BALANCE.equals(order.get("paywayId")) ? "余额支付" : "182".equals(order.get("paywayId")) ? "手机钱包支付" : "银行卡支付");
        row.put("isComposeOrder", String.valueOf("1".equals(order.get("isComposeOrder"))));
        return row;
    }

    @SuppressWarnings("unchecked")
    private Object queryOrders(Map<String, Object> user, Map<String, String> form) {
        List<Object> rows = new ArrayList<>();
        List<Object> orders = list(user, "orders");
        // order_state, if given, keeps the orders of one state; the tabbed list names cancelled -1
        String state = "-1".equals(form.get("order_state")) ? "2" : form.get("order_state");
        for (int i = orders.size() - 1; i >= 0; i--) {
            Map<String, Object> row = listed((Map<String, Object>) orders.get(i));
            if (state == null || state.equals(String.valueOf(row.get("orderState")))) {
                rows.add(row);
            }
        }
        return page(rows, Integer.parseInt(form.get("page_size")), Integer.parseInt(form.get("page_num")), user);
    }

    @SuppressWarnings("unchecked")
    private synchronized Object cancelOrder(Map<String, Object> user, String orderId) {
        for (Object o : list(user, "orders")) {
            Map<String, Object> order = (Map<String, Object>) o;
            if (order.get("orderId").equals(orderId)) {
                if (!"未支付".equals(order.get("orderstatus"))) {
                    return fail(CODE_ORDER, "该订单不能取消");
                }
                order.put("orderstatus", "已取消");
                return ok(listed(order));
            }
        }
        return fail(CODE_ORDER, "没有该订单");
    }
}
