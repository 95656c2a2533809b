/* Stand-in for Android Studio (its layout preview), not the real class: the renderer is not rebuilt, so no preview is ever open. */
package com.android.layoutlib.bridge.android;

import android.content.Context;

/**
 * The context of a layoutlib render; only ever reached through an open preview.
 */
public abstract class BridgeContext extends Context {
    public abstract void initResources();
}
