/*
 * Plain entity with a user name and an age, both public fields.
 */
package com.minedor.ide.struct;

public class TestEntity {
    public String username;
    public int age;

}
