/*
 * Handles the Extends annotation: the class given as its value is imported into the class being
 * built. Its simple name is stored as the SUPERCLASS class option.
 */
package com.minedor.ide.struct.compiler.java.adapters;

import com.minedor.ide.struct.annotation.Extends;
import com.minedor.ide.struct.compiler.java.CodeAnnotationAdapter;
import com.minedor.ide.struct.handler.ClassHandler;

import java.lang.reflect.Field;

public class ExtendsAdapter extends CodeAnnotationAdapter<Extends> {
    @Override
    public Class<Extends> getType() {
        return Extends.class;
    }

    @Override
    public void handleClassFile(ClassHandler handler, Extends annotation, Field field, Object object) {
        Class parent= annotation.value();
        System.out.println("handle annotation:"+parent.getSimpleName());
        // The import uses the fully qualified name so that the simple name stored under SUPERCLASS
        // resolves.
        handler.addPsiElement(handler.createImportElement(parent.getName()));
        handler.addClassOption("SUPERCLASS",parent.getSimpleName());
    }
}
