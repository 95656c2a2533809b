/* Stand-in for Android Studio (its layout preview), not the real class: the renderer is not rebuilt, so no preview is ever open. */
package com.android.tools.idea.uibuilder.editor;

import com.android.tools.idea.uibuilder.surface.ScreenView;

public interface NlPreviewForm {
    Surface getSurface();

    interface Surface {
        ScreenView getCurrentScreenView();
    }
}
