/*
 * A FieldObject typed by an Android View subclass; it adds no members.
 */
package com.minedor.ide.struct.op;

import android.view.View;

public class Widget<T extends View> extends FieldObject {



}
