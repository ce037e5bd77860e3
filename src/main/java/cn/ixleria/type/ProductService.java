package cn.ixleria.type;

/**
 * 课程中心服务
 *
 */
public class ProductService implements IxleriaType {
}
