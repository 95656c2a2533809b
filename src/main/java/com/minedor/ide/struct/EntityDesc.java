package com.minedor.ide.struct;

/**
 * 实体类描述
 */
public class EntityDesc {
    //实体类名
    public String entityType;
}
