/*
 * Holds one attribute binding: the name, the value type, and whether several types share that
 * name.
 */
package com.minedor.ide.struct.databinding;

public class BindType {
    public String attr;
    public String type;
    public boolean muilt = false;

    public BindType(String attr, String type) {
        this.attr = attr;
        this.type = type;
    }
}
