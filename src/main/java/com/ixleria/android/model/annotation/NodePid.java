/*
 * Runtime-retained field marker that reflection can read; CGBJNode and ChuGuoNode put it on
 * parentId.
 */
package com.ixleria.android.model.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD})
public @interface NodePid
{
}
