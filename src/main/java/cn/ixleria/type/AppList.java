package cn.ixleria.type;

/**
 * Json格式的<code>AppList</code>封装类
 */
public class AppList implements IxleriaType {

}
