/*
 * Plain serializable holder of three public ids, with no methods.
 */
package com.ixleria.android.model;

import java.io.Serializable;

public class LiveEvaluate implements Serializable{
    public long productId;
    public long groupId;
    public int liveId;
}
