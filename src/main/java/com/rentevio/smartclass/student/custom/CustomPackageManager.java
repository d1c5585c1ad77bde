/*
 * Holds an optional process-wide implementation for installing and removing packages. Callers
 * check isAvailable first, because getInstance throws a RuntimeException when none is present.
 */
package com.rentevio.smartclass.student.custom;

public abstract class CustomPackageManager {
    private static CustomPackageManager instance;

    public static boolean isAvailable() {
        return instance != null;
    }

    public static CustomPackageManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("不支持自定义设备管理功能");
        }
        return instance;
    }

    public abstract void installPackage(String packagePath);

    public abstract void uninstallPackage(String packageName);
}
