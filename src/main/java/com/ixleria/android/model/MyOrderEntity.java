/*
 * Models one entry of the user's order list and turns it into the types the order and pay screens
 * use. An OrderEntity is filled from the answer and then read through getters, or converted:
 * toUserOrder copies its fields into a UserOrder and calls toProducts, which maps each
 * ProductListEntity to a Product. The conversions build new objects on every call and never change
 * the entity.
 */
package com.ixleria.android.model;

import cn.ixleria.type.Product;
import cn.ixleria.type.UserOrder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** One order of the user's order list (query_orders' "datas"), with its products. */
public class MyOrderEntity implements Serializable {

    /**
     * Read-only from outside: there are getters but no setters, so its fields are filled only by
     * deserialization or reflection.
     */
    public static class OrderEntity implements Serializable {
        private String orderId;
        /**
         * rechargeOrderId has a getter but toUserOrder does not copy it, so a UserOrder built from
         * this entity lacks it.
         */
        private String rechargeOrderId;
        private float amount;
        private float amountForRecharge;
        private float amountPayed;
        private String orderTime;
        private String paywayName;
        private String com_paywayName;
        private int orderState;
        private int payWayId;
        /**
         * Starts as an empty list, so toProducts on a fresh instance returns an empty list; a
         * deserializer that writes null here makes the loop in toProducts throw
         * NullPointerException.
         */
        private List<ProductListEntity> productList = new ArrayList<>();

        public String getOrderId() {
            return orderId;
        }

        public String getRechargeOrderId() {
            return rechargeOrderId;
        }

        public float getAmount() {
            return amount;
        }

        public float getAmountForRecharge() {
            return amountForRecharge;
        }

        public float getAmountPayed() {
            return amountPayed;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getPaywayName() {
            return paywayName;
        }

        public String getCom_paywayName() {
            // Turns a missing pay-way name into the empty string, so callers can display it
            // without a null check.
            return com_paywayName == null ? "" : com_paywayName;
        }

        public int getOrderState() {
            return orderState;
        }

        public int getPayWayId() {
            return payWayId;
        }

        public List<ProductListEntity> getProductList() {
            return productList;
        }

        /** This order in the form of the built order screens (cn.ixleria.personal MyOrderActivity). */
        public UserOrder toUserOrder() {
            UserOrder order = new UserOrder();
            order.setOrderId(orderId);
            order.setAmount(amount);
            // The float amounts are turned into text by string concatenation, so 12.5f becomes
            // "12.5" and 10f becomes "10.0"; amount itself is passed as a float.
            order.setAmountForRecharge("" + amountForRecharge);
            order.setAmountPayed("" + amountPayed);
            order.setOrderTime(orderTime);
            order.setPaywayName(paywayName);
            // Copies the raw field rather than the getter, so a null name stays null in the
            // UserOrder instead of becoming "".
            order.setCom_paywayName(com_paywayName);
            order.setmOrderState(orderState);
            order.setmPayWayId(payWayId);
            // Builds a fresh product list through toProducts, so later changes to the UserOrder's
            // list do not touch productList.
            order.setProductList(toProducts());
            return order;
        }

        /** The order's products in the form the pay screen (cn.ixleria.cart PayActivity) buys. */
        public ArrayList<Product> toProducts() {
            ArrayList<Product> products = new ArrayList<>();
            for (ProductListEntity ent : productList) {
                Product product = new Product();
                product.setProductId(ent.productId);
                product.setVersionId(ent.versionId);
                product.setProductName(ent.productName);
                product.setIconFileUrl(ent.iconFileUrl);
                // Both price and purchasePrice take the purchase price, so a product with
                // purchasePrice 99.0 gets 99.0 for each of them.
                product.setPrice(ent.purchasePrice);
                product.setPurchasePrice(ent.purchasePrice);
                products.add(product);
            }
            return products;
        }

        /**
         * Read-only like its parent; toProducts reads its fields directly because the nested class
         * is inside OrderEntity.
         */
        public static class ProductListEntity implements Serializable {
            private String productName;
            private float purchasePrice;
            private String productId;
            private String versionId;
            private String iconFileUrl;

            public String getProductName() {
                return productName;
            }

            public float getPurchasePrice() {
                return purchasePrice;
            }

            public String getProductId() {
                return productId;
            }

            public String getVersionId() {
                return versionId;
            }

            public String getIconFileUrl() {
                return iconFileUrl;
            }
        }
    }
}
