/*
 * Registers the NewObject annotation type through getType. Its handleClassFile has an empty body,
 * so a field carrying the annotation leaves the class handler unchanged.
 */
package com.minedor.ide.struct.compiler.java.adapters;

import com.minedor.ide.struct.annotation.NewObject;
import com.minedor.ide.struct.compiler.java.CodeAnnotationAdapter;
import com.minedor.ide.struct.handler.ClassHandler;

import java.lang.reflect.Field;

public class NewObjectAdapter extends CodeAnnotationAdapter<NewObject> {
    @Override
    public Class<NewObject> getType() {
        return NewObject.class;
    }

    @Override
    public void handleClassFile(ClassHandler handler, NewObject annotation, Field field, Object object) {

    }
}
