package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

/**
 * The answer to a course top/hide request; the course list is reloaded after it.
 */
public class TopHideModel extends BaseResponseMode {
}
