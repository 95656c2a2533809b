/*
 * Pairs a reflected field with a value of type T, the class handler that writes code for it, and
 * an optional attached FieldObject.
 */
package com.minedor.ide.struct.op;

import com.minedor.ide.struct.handler.ClassHandler;

import java.lang.reflect.Field;

public class FieldObject<T> {
    public ClassHandler classHandler;

    public FieldObject attach;
    public Field field;
    public T object;


}
