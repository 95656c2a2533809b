/*
 * Runtime type annotation whose only member, viewModels, lists an array of classes.
 */
package com.minedor.ide.struct.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewModel {
    Class[] viewModels();
}
