package com.minedor.ide.struct.handler;

import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiDirectory;
import com.minedor.ide.struct.model.PackageModel;
import com.minedor.ide.struct.utils.CreateClassUtil;
import com.minedor.ide.struct.utils.StringUtil;

/**
 * The package directory is created at construction; onStart and onComplete do nothing.
 */
public class PackageHandler {

    private PackageModel model;

    public PackageHandler(Module module, PsiDirectory baseDir, PackageModel model) {
        this.model=model;
        String packageName=model.getName();
        String name=StringUtil.getSimpleName(packageName);

        // Strips "Package" from the simple name, in the path and in the model's name that the
        // models inside are named from, e.g. simple name "LoginPackage" becomes "Login".
        if (name.contains("Package")) {
            String trimedName=name.replace("Package", "");
            packageName=packageName.replace(name,trimedName);
            model.setName(packageName);
        }


        CreateClassUtil.createPackageSubdirectory(baseDir,packageName);


    }

    public void onStart(){

    }
    public void onComplete(){

    }

}
