/*
 * Plain holder that all models extend; name and field stay null until their setters run, and
 * neither setter checks what it stores.
 */
package com.minedor.ide.struct.model;

import java.lang.reflect.Field;

/**
 * Base of every model: its dotted name and the config field that declares it.
 */
public class Model {
    protected String name;
    protected Field field;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Field getField() {
        return field;
    }

    public void setField(Field field) {
        this.field = field;
    }
}
