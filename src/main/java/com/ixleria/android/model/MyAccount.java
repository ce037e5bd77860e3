/*
 * Carries the user's accounts as two separate lists inside obj: money accounts, each with a name,
 * a balance and a page, and card accounts with only a name and a page. The beans are plain
 * storage; nothing totals balances or links the two lists.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;
import java.util.List;

/**
 * The user's money accounts and card accounts, each with a name, a balance and a page.
 */
public class MyAccount extends BaseResponseMode {
    /**
     * Null until set, so reading obj.getAccounts() needs a null check first.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        /**
         * Either list may be null or empty on its own; an empty accounts list says nothing about
         * cardAccounts.
         */
        private List<AccountsBean> accounts;
        private List<CardAccountsBean> cardAccounts;

        public List<AccountsBean> getAccounts() {
            return accounts;
        }

        public void setAccounts(List<AccountsBean> accounts) {
            this.accounts = accounts;
        }

        public List<CardAccountsBean> getCardAccounts() {
            return cardAccounts;
        }

        public void setCardAccounts(List<CardAccountsBean> cardAccounts) {
            this.cardAccounts = cardAccounts;
        }

        public static class AccountsBean {
            private String name;
            /**
             * Balance is text, so it is shown as sent and never parsed or summed here; a value
             * like "12.50" keeps its formatting.
             */
            private String balance;
            private String wapUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getBalance() {
                return balance;
            }

            public void setBalance(String balance) {
                this.balance = balance;
            }

            public String getWapUrl() {
                return wapUrl;
            }

            public void setWapUrl(String wapUrl) {
                this.wapUrl = wapUrl;
            }

        }

        /**
         * Unlike AccountsBean it has no balance field, so code that treats both kinds alike cannot
         * read a balance from a card account.
         */
        public static class CardAccountsBean {
            private String name;
            private String wapUrl;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getWapUrl() {
                return wapUrl;
            }

            public void setWapUrl(String wapUrl) {
                this.wapUrl = wapUrl;
            }

        }
    }
}
