/*
 * Empty Serializable base that gives the message body classes one common type.
 */
package com.ixleria.android.videostatistics.data;

import java.io.Serializable;

public abstract class AbstractVideo implements Serializable {

}
