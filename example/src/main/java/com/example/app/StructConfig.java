/*
 * Declares the module's screens as nested anonymous model subclasses held in fields. Each field
 * name gives a package or screen name, and each Widget field's type argument gives a view class,
 * with the field name as its id.
 */
package com.example.app;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.minedor.ide.struct.model.ActivityModel;
import com.minedor.ide.struct.model.FragmentModel;
import com.minedor.ide.struct.model.PackageModel;
import com.minedor.ide.struct.op.Widget;

/**
 * The structure of this module: a package "user" with a login activity and a profile fragment.
 */
public class StructConfig {

    PackageModel user = new PackageModel() {
        ActivityModel login = new ActivityModel() {
            Widget<EditText> username;
            Widget<Button> submit;
        };

        FragmentModel profile = new FragmentModel() {
            Widget<TextView> nickname;
        };
    };
}
