/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.actionSystem;

public class DataKey<T> {
    private final String name;

    private DataKey(String name) {
        this.name = name;
    }

    public static <T> DataKey<T> create(String name) {
        // This stub builds a new key on each call. The platform returns one shared key per name.
        return new DataKey<>(name);
    }

    public String getName() {
        return name;
    }
}
