/*
 * Handler for one annotation type: getType names that type, and handleClassFile receives the
 * matching annotation, its field, the owning model and that model's class handler.
 */
package com.minedor.ide.struct.compiler.java;

import com.minedor.ide.struct.handler.ClassHandler;

import java.lang.reflect.Field;

public abstract class CodeAnnotationAdapter<T> {
    public abstract Class<T> getType();
    public abstract void handleClassFile(ClassHandler handler, T model, Field field, Object parentObject);
}
