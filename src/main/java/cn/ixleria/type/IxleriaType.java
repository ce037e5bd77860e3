package cn.ixleria.type;

/**
 * 所有应用数据类型的基类
 */

public interface IxleriaType {

}
