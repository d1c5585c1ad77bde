/*
 * Reports whether a package is installed by looking up its package info and treating any
 * exception, such as not found, as not installed.
 */
package com.rentevio.control;

import android.content.Context;

class PackageUtils extends Thread{


  public  void run() {
    synchronized (PackageUtils.class) {

    }
  }

    static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            result = true;
        } catch (Exception e) {
        }
        return result;
    }
}
