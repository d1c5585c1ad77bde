/*
 * Receives either the combined file or a notice that producing it failed.
 */
package com.rentevio.drawing;

import java.io.File;

public interface FileCallback {

    void onFileReady(File combined);

    void onFileError();
}
