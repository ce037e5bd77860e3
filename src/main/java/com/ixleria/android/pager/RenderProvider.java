/*
 * Implemented by page data that supplies the PageRender used to display it.
 */
package com.ixleria.android.pager;

public interface RenderProvider {
    PageRender getRender();
}
