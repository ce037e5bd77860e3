/*
 * Empty marker interface; NetOrder and UpdateResponse implement it without gaining any methods.
 */
package com.ixleria.android.model.type;

public interface IxleriaType {
}
