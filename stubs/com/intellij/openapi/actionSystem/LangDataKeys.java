/* Stand-in for Android Studio (IntelliJ platform), not the real class: only what the plug-in calls. */
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.module.Module;

public class LangDataKeys {
    public static final DataKey<Module> MODULE = DataKey.create("module");
}
