/* Stand-in for Android Studio (its Android plug-in), not the real class: only what the plug-in calls. */
package com.android.tools.idea.npw.project;

import java.io.File;

import org.jetbrains.android.facet.AndroidFacet;

public class AndroidProjectPaths {
    private final AndroidFacet facet;

    public AndroidProjectPaths(AndroidFacet facet) {
        this.facet = facet;
    }

    public File getSrcDirectory() {
        // Fixed at src/main/java here. The plug-in reads the module's source set instead.
        return new File(facet.getModule().getModuleDir(), "src/main/java");
    }
}
