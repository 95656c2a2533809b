/*
 * Runtime field annotation pairing an array of string values with an array of Fragment classes;
 * JavaCompiler looks for an adapter named after it.
 */
package com.minedor.ide.struct.annotation;

import android.app.Fragment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Menu {
    String[] value();
    Class<? extends Fragment>[] fragment() ;
}
