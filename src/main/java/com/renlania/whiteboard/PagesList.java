package com.renlania.whiteboard;

import java.util.ArrayList;

/**
 * 多张“页”信息，主要为多张PageInfo组成
 */
public class PagesList extends ArrayList<PageInfo> {

}
