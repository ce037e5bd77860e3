package com.ixleria.android.fudaofuwu.changereserveinfo.model;

import com.ixleria.android.BaseResponseMode;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /ixleria/coach/update/user/info.
 */
public class ChangeUserInfoResponse extends BaseResponseMode implements Serializable {
}
