/*
 * Binder whose bind method accepts an attribute name and a field object and does nothing with
 * them.
 */
package com.minedor.ide.struct.op;

public class Binder {
    public void bind(String attr,FieldObject fieldObject)
    {

    }
}
