/*
 * Runtime field annotation with one string value; JavaCompiler looks for an adapter class named
 * after it.
 */
package com.minedor.ide.struct.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Attach {
    String value();
}
