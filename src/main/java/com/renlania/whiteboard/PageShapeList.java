package com.renlania.whiteboard;

import java.util.ArrayList;

/**
 * 某一文档下的图形事件列表
 */

public class PageShapeList extends ArrayList<PageShapeEvent> {

}
