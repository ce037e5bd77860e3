/*
 * Marks which action a confirm dialog asks about: clearing every download or deleting one task.
 */
package com.ixleria.android.downloading.shark;

public enum DialogEnum {
    /**
     * 清空所有
     */
    CLEAR,
    /**
     * 删除单个下载任务
     */
    DELETE;
}
