/*
 * Holds one named, typed field; create sets both values on a fresh instance and returns it.
 */
package com.minedor.ide.struct;

/**
 * 对应数据库或者UI的数据（字段）
 */
public class Data {
    //名称
    public String name;
    //类型，需要映射到具体的UI
    public String type;

    public static Data create(String type, String name) {
        Data data = new Data();
        data.type = type;
        data.name = name;
        return data;
    }

}
