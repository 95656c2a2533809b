/*
 * Builds a nested tree of package, activity and fragment models out of anonymous subclasses whose
 * fields are the children, and inspects that tree by reflection. main prints only the field names
 * declared on the main package's anonymous class; printObject walks every instance field
 * recursively and prints dotted paths.
 */
package com.minedor.ide.struct;

import android.widget.EditText;

import com.minedor.ide.struct.model.ActivityModel;
import com.minedor.ide.struct.model.FragmentModel;
import com.minedor.ide.struct.model.PackageModel;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class Test {

    PackageModel about = new PackageModel() {
        ActivityModel update = new ActivityModel();
    };

    PackageModel main = new PackageModel() {
        PackageModel login = new PackageModel() {
            ActivityModel main = new ActivityModel() {
                EditText editText;
            };

            FragmentModel found = new FragmentModel() {
                TestEntity entity;
            };

        };

        FragmentModel foundFragmen = new FragmentModel() {
            public PackageModel[] packageModels() {
                return new PackageModel[]{login};
            }
        };
    };

    /**
     * getDeclaredFields on the anonymous subclass held in main lists its own fields, such as login
     * and foundFragmen, not those inherited from PackageModel.
     */
    public static void main(String[] args) {
        Test test = new Test();
        Field[] fields = test.main.getClass().getDeclaredFields();
        for (Field field : fields) {
            System.out.println(field.getName());
        }
    }

    /**
     * Depth-first walk: for an object named "root" with a field x, it prints "root.x" and then
     * walks x's value under that name; a null value ends the branch.
     */
    public static void printObject(Object object, String objectName) {
        if (object == null) {
            return;
        }
        Field[] fields = object.getClass().getDeclaredFields();
        for (Field field : fields) {
            // Names containing "$" are skipped. This includes the synthetic outer-instance
            // reference, which would otherwise lead the recursion back into the enclosing object.
            // Static fields are skipped too, as a constant such as Integer.MIN_VALUE holds its own
            // type and would recurse without end.
            if (field.getName().contains("$") || Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            try {
                //TODO 判断修饰类型。非public不处理
                field.get(object);

                String fieldName = objectName + "." + field.getName();
                System.out.println(fieldName);

                try {
                    printObject(field.get(object), fieldName);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

}
