/*
 * Marks methods of a UI model that JavaCompiler.invokeOpMethod calls, with no arguments, after
 * widget fields are set.
 */
package com.minedor.ide.struct.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface OpMethod {
}
