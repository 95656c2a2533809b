/* Stand-in for Android Studio (its layout preview), not the real class: the renderer is not rebuilt, so no preview is ever open. */
package com.android.layoutlib.bridge.impl;

import com.android.layoutlib.bridge.android.BridgeContext;

public class RenderAction {
    /**
     * Never assigned in this stub, so always null. In layoutlib it holds the context of the
     * running render.
     */
    private static BridgeContext sCurrentContext;
}
