package cn.ixleria.type;

/** An order as OrderParser makes it (the parser reads no field). */
public class Order implements IxleriaType {
}
