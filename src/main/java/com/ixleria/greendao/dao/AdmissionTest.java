package com.ixleria.greendao.dao;

/** Entity of AdmissionTestDao: the admission test record of one product for one user. */
public class AdmissionTest extends UserProductRow {
}
