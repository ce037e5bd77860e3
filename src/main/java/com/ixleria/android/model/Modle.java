/*
 * Plain data holder that pairs an account id with that account's list of Course objects, exposed
 * through getters and setters.
 */
package com.ixleria.android.model;

import java.util.List;

public class Modle {
    private long account_id;
    private List<Course> courses;

    public long getAccount_id() {
        return account_id;
    }

    public List<Course> getCourses() {
        return courses;
    }

    public void setAccount_id(long account_id) {
        this.account_id = account_id;
    }

    public void setCourses(List<Course> courses) {
        this.courses = courses;
    }
}
