/* Stand-in for Android Studio (its layout preview), not the real class: the renderer is not rebuilt, so no preview is ever open. */
package com.android.tools.idea.uibuilder.surface;

import com.android.ide.common.rendering.api.ViewInfo;

import java.util.List;

public interface ScreenView {
    Model getModel();

    interface Model {
        RenderResult getRenderResult();
    }

    interface RenderResult {
        List<ViewInfo> getRootViews();
    }
}
