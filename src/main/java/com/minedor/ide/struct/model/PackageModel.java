/*
 * Model that carries only the PackageHandler for a package, which is set and read from outside.
 */
package com.minedor.ide.struct.model;

import com.minedor.ide.struct.handler.PackageHandler;

public class PackageModel extends Model {
    private PackageHandler packageHandler;

    public PackageHandler getPackageHandler() {
        return packageHandler;
    }

    public void setPackageHandler(PackageHandler packageHandler) {
        this.packageHandler = packageHandler;
    }
}
