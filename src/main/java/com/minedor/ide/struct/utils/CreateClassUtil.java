/*
 * Finds or creates PSI directories for packages, locates a module's base source package directory,
 * and changes the case of single characters in names.
 */
package com.minedor.ide.struct.utils;

import com.android.tools.idea.npw.project.AndroidProjectPaths;
import com.google.common.base.Splitter;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;

import java.io.File;

import org.jetbrains.android.facet.AndroidFacet;
import org.jetbrains.annotations.NotNull;

public class CreateClassUtil {
  @NotNull
  public static PsiDirectory createPackageSubdirectory(@NotNull PsiDirectory parent, @NotNull String packageName) {
    PsiPackage pkg = JavaDirectoryService.getInstance().getPackage(parent);
    String basePackage = pkg != null ? pkg.getQualifiedName() : null;
    System.out.println(basePackage);
    if (basePackage != null && !basePackage.equals(packageName)) {
      PsiPackage projectPkg = JavaDirectoryService.getInstance().getPackage(parent);
      PsiDirectory currentDir = parent;
      // walk up until a package that holds the requested one is found
      if (!packageName.startsWith(projectPkg.getQualifiedName() + ".")) {
        while(projectPkg.getParentPackage() != null) {
          if (packageName.equals(projectPkg.getQualifiedName())) {
            return currentDir;
          }

          if (packageName.startsWith(projectPkg.getQualifiedName() + ".")) {
            break;
          }

          projectPkg = projectPkg.getParentPackage();
          currentDir = currentDir.getParentDirectory();
        }
      }

      // If the climb ends at the package with an empty name, every segment of packageName is
      // created from that directory.
      String restName = projectPkg.getQualifiedName().isEmpty() ? packageName : packageName.substring(projectPkg.getQualifiedName().length() + 1);
      for (String pkgComponent : Splitter.on('.').split(restName)) {
        PsiDirectory subdir = currentDir.findSubdirectory(pkgComponent);
        if (subdir == null) {
          subdir = currentDir.createSubdirectory(pkgComponent);
        }

        currentDir = subdir;
      }

      return currentDir;
    } else {
      return parent;
    }
  }

  public static PsiDirectory getBaseSrcDir(AndroidFacet facet){
    AndroidProjectPaths paths = new AndroidProjectPaths(facet);
    File dir = paths.getSrcDirectory();
    String packageName = facet.getAndroidModuleInfo().getPackage();
    // For the package com.example.app this is <src dir>/com/example/app.
    VirtualFile src = LocalFileSystem.getInstance().findFileByIoFile(new File(dir,packageName.replace(".","/")));
    return PsiManager.getInstance(facet.getModule().getProject()).findDirectory(src);
  }

  /**
   * For a non-empty string, index must lie in 0..length-1 or the array access throws; for example
   * ("getname", 3) gives "getName". Null and empty strings come back unchanged.
   */
  public static String upperAtIndex(String var, int index){

    if (null == var || var.length() == 0){
      return var;
    }
    char[] chars = var.toCharArray();
    chars[index] = Character.toUpperCase(chars[index]);
    return new String(chars);
  }

  public static String lowerFirst(String var){

    if (null == var || var.length() == 0){
      return var;
    }
    char[] chars = var.toCharArray();
    chars[0] = Character.toLowerCase(chars[0]);
    return new String(chars);
  }

  public static String upperFirst(String var){

    if (null == var || var.length() == 0){
      return var;
    }
    char[] chars = var.toCharArray();
    chars[0] = Character.toUpperCase(chars[0]);
    return new String(chars);
  }
}
