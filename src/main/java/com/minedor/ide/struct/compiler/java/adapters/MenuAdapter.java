/*
 * Handles the Menu annotation by adding two tags to an activity's layout XML: a bottom navigation
 * bar and a frame container placed above it. Both tags are parsed from fixed templates and
 * appended under the layout's root view tag.
 */
package com.minedor.ide.struct.compiler.java.adapters;

import com.intellij.psi.xml.XmlTag;
import com.minedor.ide.struct.annotation.Menu;
import com.minedor.ide.struct.compiler.java.CodeAnnotationAdapter;
import com.minedor.ide.struct.handler.ActivityClassHandler;
import com.minedor.ide.struct.handler.ClassHandler;
import com.minedor.ide.struct.handler.LayoutXmlHandler;

import java.lang.reflect.Field;

public class MenuAdapter extends CodeAnnotationAdapter<Menu> {
    /**
     * The bar is pinned to the bottom of its parent, and it declares the id bottom_navigation that
     * the container template refers to.
     */
    private final String bottomNavigationBarTemplate="<com.ashokvarma.bottomnavigation.BottomNavigationBar\n" +
            "        android:id=\"@+id/bottom_navigation\"\n" +
            "        android:layout_width=\"match_parent\"\n" +
            "        android:layout_height=\"wrap_content\"\n" +
            "        android:layout_alignParentBottom=\"true\"\n" +
            "        app:itemBackground=\"@color/white\"\n" +
            "/>";
    private final String containerTemplate="<FrameLayout\n" +
            "        android:id=\"@+id/container\"\n" +
            "        android:layout_width=\"match_parent\"\n" +
            "        android:layout_height=\"match_parent\"\n" +
            "        android:layout_above=\"@id/bottom_navigation\" />";
    @Override
    public Class<Menu> getType() {
        return Menu.class;
    }

    @Override
    public void handleClassFile(ClassHandler handler, Menu annotation, Field field, Object object) {
        annotation.value();
        annotation.fragment();
        // This adapter only works for activity handlers, because any other ClassHandler fails this
        // cast.
        ActivityClassHandler classHandler=(ActivityClassHandler) handler;
        LayoutXmlHandler layoutXmlHandler= classHandler.getLayoutXmlHandler();
        XmlTag bottomTag= layoutXmlHandler.createTagFromText(bottomNavigationBarTemplate);
        XmlTag containerTag=layoutXmlHandler.createTagFromText(containerTemplate);
        // Passing false appends at the end; the bar is added before the container so its id is
        // declared first.
        layoutXmlHandler.getRootViewTag().addSubTag(bottomTag,false);
        layoutXmlHandler.getRootViewTag().addSubTag(containerTag,false);
    }
}
