/*
 * Builds Android runtime objects from the layout preview. getContext takes the render result of
 * the current preview screen and returns the context of the first root view object that is a View,
 * cast to BridgeContext. getConfiguration maps a layoutlib HardwareConfig onto a new
 * Configuration. Screen size and roundness bits are OR'ed into screenLayout, pixel sizes become dp
 * sizes, and density and orientation are copied over.
 */
package com.minedor.ide.struct.utils;

import android.content.res.Configuration;
import android.view.View;

import com.android.ide.common.rendering.api.HardwareConfig;
import com.android.ide.common.rendering.api.ViewInfo;
import com.android.layoutlib.bridge.android.BridgeContext;
import com.android.resources.Density;
import com.android.resources.ScreenOrientation;
import com.android.resources.ScreenRound;
import com.android.resources.ScreenSize;
import com.android.tools.idea.uibuilder.editor.NlPreviewForm;
import com.android.tools.idea.uibuilder.editor.NlPreviewManager;
import com.android.tools.idea.uibuilder.surface.ScreenView;
import com.intellij.openapi.module.Module;

import java.util.List;

import org.jetbrains.android.facet.AndroidFacet;

public class SystemUtil {

    /**
     * Each step of the call chain must yield a non-null value, so the preview must be open and
     * must have rendered. Null is returned when no root view object is a View.
     */
    public static BridgeContext getContext(Module myModule){
        AndroidFacet.getInstance(myModule);
        NlPreviewManager nlPreviewManager = NlPreviewManager.getInstance(myModule.getProject());
        NlPreviewForm form = nlPreviewManager.getPreviewForm();
        ScreenView screenView = form.getSurface().getCurrentScreenView();
        List<ViewInfo> rootViews = screenView.getModel().getRenderResult().getRootViews();
        for (ViewInfo viewInfo : rootViews){
            Object object = viewInfo.getViewObject();
            if (object instanceof View){
                System.out.println(viewInfo.getClassName());
                return (BridgeContext) ((View) object).getContext();
            }
        }
        return null;
    }

    public static Configuration getConfiguration(HardwareConfig hardwareConfig) {
        Configuration configuration = new Configuration();

        ScreenSize screenSize = hardwareConfig.getScreenSize();
        if (screenSize != null) {
            // A size the switch does not list leaves the size bits of screenLayout untouched.
            switch (screenSize) {
                case SMALL:
                    configuration.screenLayout |= Configuration.SCREENLAYOUT_SIZE_SMALL;
                    break;
                case NORMAL:
                    configuration.screenLayout |= Configuration.SCREENLAYOUT_SIZE_NORMAL;
                    break;
                case LARGE:
                    configuration.screenLayout |= Configuration.SCREENLAYOUT_SIZE_LARGE;
                    break;
                case XLARGE:
                    configuration.screenLayout |= Configuration.SCREENLAYOUT_SIZE_XLARGE;
                    break;
            }
        }

        Density density = hardwareConfig.getDensity();
        if (density == null) {
            // A missing density counts as medium, so getDpiValue below always has a density to
            // read.
            density = Density.MEDIUM;
        }

        // One dp is one pixel at the default density of 160 dpi.
        configuration.screenWidthDp = hardwareConfig.getScreenWidth() * Density.DEFAULT_DENSITY / density.getDpiValue();
        configuration.screenHeightDp = hardwareConfig.getScreenHeight() * Density.DEFAULT_DENSITY / density.getDpiValue();
        // smallestScreenWidthDp takes the shorter side, so 360 by 640 dp gives 360 in either
        // orientation.
        if (configuration.screenHeightDp < configuration.screenWidthDp) {
            configuration.smallestScreenWidthDp = configuration.screenHeightDp;
        } else {
            configuration.smallestScreenWidthDp = configuration.screenWidthDp;
        }

        configuration.densityDpi = density.getDpiValue();

        ScreenOrientation orientation = hardwareConfig.getOrientation();
        if (orientation != null) {
            switch (orientation) {
                case PORTRAIT:
                    configuration.orientation = Configuration.ORIENTATION_PORTRAIT;
                    break;
                case LANDSCAPE:
                    configuration.orientation = Configuration.ORIENTATION_LANDSCAPE;
                    break;
                case SQUARE:
                    configuration.orientation = Configuration.ORIENTATION_SQUARE;
                    break;
            }
        } else {
            // A missing orientation is marked undefined, while a value the switch does not list
            // leaves the default in place.
            configuration.orientation = Configuration.ORIENTATION_UNDEFINED;
        }

        ScreenRound roundness = hardwareConfig.getScreenRoundness();
        if (roundness != null) {
            switch (roundness) {
                case ROUND:
                    configuration.screenLayout |= Configuration.SCREENLAYOUT_ROUND_YES;
                    break;
                case NOTROUND:
                    configuration.screenLayout |= Configuration.SCREENLAYOUT_ROUND_NO;
                    break;
            }
        } else {
            // Roundness, like size, is OR'ed into screenLayout, so both kinds of bits end up in
            // the one int.
            configuration.screenLayout |= Configuration.SCREENLAYOUT_ROUND_UNDEFINED;
        }

        return configuration;
    }
}
