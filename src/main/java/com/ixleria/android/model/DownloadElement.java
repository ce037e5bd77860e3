/*
 * Declares an empty class with no fields or methods.
 */
package com.ixleria.android.model;

public class DownloadElement {
}
