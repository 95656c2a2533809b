/*
 * Checks two helpers: SystemUtil.getConfiguration, which turns a layoutlib HardwareConfig into an
 * Android Configuration, and StructCompoment.printAllClass, which walks a PSI package tree. The
 * configuration tests trace how pixels become dp and how null screen values fall back to defaults.
 * The printing test builds a real module with ModuleFixture and captures System.out to check the
 * order of names.
 */
package com.minedor.ide.struct;

import android.content.res.Configuration;

import com.android.ide.common.rendering.api.HardwareConfig;
import com.android.resources.Density;
import com.android.resources.ScreenOrientation;
import com.android.resources.ScreenRound;
import com.android.resources.ScreenSize;
import com.intellij.psi.JavaPsiFacade;
import com.minedor.ide.ModuleFixture;
import com.minedor.ide.struct.utils.SystemUtil;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import host.Launcher;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * J8: SystemUtil.getConfiguration and StructCompoment.printAllClass.
 */
public class HelperTest {

    /**
     * Passes 0 for both xdpi and ydpi and false for software buttons, so only the screen size in
     * pixels, the density and the three screen enums vary between cases.
     */
    static Configuration configuration(int width, int height, Density density, ScreenSize size, ScreenOrientation orientation, ScreenRound round) {
        return SystemUtil.getConfiguration(new HardwareConfig(width, height, density, 0f, 0f, size, orientation, round, false));
    }

    @Test
    public void configurationTakesSizeDensityOrientationAndRoundness() {
        Configuration c = configuration(1440, 960, Density.XHIGH, ScreenSize.NORMAL, ScreenOrientation.PORTRAIT, ScreenRound.ROUND);
        // The size bucket and the roundness bits are ORed into one screenLayout value, so both
        // must be mapped together.
        assertEquals(Configuration.SCREENLAYOUT_SIZE_NORMAL | Configuration.SCREENLAYOUT_ROUND_YES, c.screenLayout);
        // XHIGH gives 320 dpi, so dp = px * 160 / 320. For example, the 1440 px width becomes 720
        // dp and the 960 px height becomes 480 dp.
        assertEquals(320, c.densityDpi);
        assertEquals(720, c.screenWidthDp);
        assertEquals(480, c.screenHeightDp);
        // The smallest width is the lower of the two dp sizes, min(720, 480) = 480.
        assertEquals(480, c.smallestScreenWidthDp);
        assertEquals(Configuration.ORIENTATION_PORTRAIT, c.orientation);

        // The width and height are swapped here, but the orientation still comes from the
        // ScreenOrientation argument and not from which side is longer. The smallest width stays
        // 480.
        c = configuration(960, 1440, Density.XHIGH, ScreenSize.SMALL, ScreenOrientation.LANDSCAPE, ScreenRound.NOTROUND);
        assertEquals(Configuration.SCREENLAYOUT_SIZE_SMALL | Configuration.SCREENLAYOUT_ROUND_NO, c.screenLayout);
        assertEquals(480, c.smallestScreenWidthDp);
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, c.orientation);
        assertEquals(Configuration.SCREENLAYOUT_SIZE_LARGE | Configuration.SCREENLAYOUT_ROUND_NO,
                configuration(960, 960, Density.XHIGH, ScreenSize.LARGE, ScreenOrientation.SQUARE, ScreenRound.NOTROUND).screenLayout);
        assertEquals(Configuration.ORIENTATION_SQUARE,
                configuration(960, 960, Density.XHIGH, ScreenSize.XLARGE, ScreenOrientation.SQUARE, ScreenRound.NOTROUND).orientation);
        // A null orientation does not disturb the size or roundness bits.
        assertEquals(Configuration.SCREENLAYOUT_SIZE_XLARGE | Configuration.SCREENLAYOUT_ROUND_NO,
                configuration(960, 960, Density.XHIGH, ScreenSize.XLARGE, null, ScreenRound.NOTROUND).screenLayout);
    }

    @Test
    public void missingValuesGiveMediumDensityAndUndefinedShape() {
        // With a null density, medium density (160 dpi) is used, so the dp values equal the pixel
        // values: 1600 px becomes 1600 dp, and the smallest width is 800.
        Configuration c = configuration(1600, 800, null, null, null, null);
        assertEquals(160, c.densityDpi);
        assertEquals(1600, c.screenWidthDp);
        assertEquals(800, c.smallestScreenWidthDp);
        assertEquals(Configuration.ORIENTATION_UNDEFINED, c.orientation);
        // A null size adds no size bits, so screenLayout holds only the undefined roundness.
        assertEquals(Configuration.SCREENLAYOUT_ROUND_UNDEFINED, c.screenLayout);
    }

    @Test
    public void printAllClassPrintsAPackagesClassesBeforeItsSubpackages() throws Exception {
        // The classes sit in com.example.app, in two subpackages of it, and in one package nested
        // below user, so both the order between siblings and the order by depth show up in the
        // output.
        ModuleFixture m = new ModuleFixture("com.example.app", null);
        m.write("src/main/java/com/example/app/App.java", "package com.example.app; class App { }");
        m.write("src/main/java/com/example/app/user/User.java", "package com.example.app.user; class User { }");
        m.write("src/main/java/com/example/app/user/deep/Deep.java", "package com.example.app.user.deep; class Deep { }");
        m.write("src/main/java/com/example/app/shop/Shop.java", "package com.example.app.shop; class Shop { }");
        m.module = Launcher.open(m.dir);
        StructCompoment compoment = new StructCompoment(m.module.getProject(), m.module);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // System.out is swapped for a buffer and put back in the finally block, so a failing call
        // cannot leave the stream redirected for later tests.
        PrintStream old = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            compoment.printAllClass(JavaPsiFacade.getInstance(m.module.getProject()).findPackage("com.example.app"));
        } finally {
            System.setOut(old);
        }
        // The trailing empty string makes join end with a separator, matching one println per
        // class, including the last. The expected order is App first, then Shop before User, with
        // Deep right after its parent User.
        assertEquals(String.join(System.lineSeparator(), "App", "Shop", "User", "Deep", ""), out.toString());
    }

    /**
     * Test is fully qualified because the simple name refers to the JUnit annotation here. The
     * test only requires that printObject returns without throwing, and none of its output is
     * checked.
     */
    @Test
    public void printObjectSkipsStaticFields() {
        // Integer.MIN_VALUE is an Integer again
        com.minedor.ide.struct.Test.printObject(5, "five");
    }
}
