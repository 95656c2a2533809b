/* Stand-in for Android Studio (its layout preview), not the real class: the renderer is not rebuilt, so no preview is ever open. */
package com.android.tools.idea.uibuilder.editor;

import com.intellij.openapi.project.Project;

public class NlPreviewManager {
    public static NlPreviewManager getInstance(Project project) {
        // This stub returns a new instance on each call. The platform keeps one per project.
        return new NlPreviewManager();
    }

    /**
     * Null: no preview is open.
     */
    public NlPreviewForm getPreviewForm() {
        return null;
    }
}
