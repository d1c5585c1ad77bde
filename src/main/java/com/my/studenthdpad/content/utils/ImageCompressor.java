/*
 * Shrinks an image by decoding it twice: first only its bounds to choose a subsampling factor from
 * the longer side, then the pixels at that factor in RGB_565. The result is written as an
 * 80-quality JPEG under the external storage root with the given name.
 */
package com.my.studenthdpad.content.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    
    /**
     * 把图片按比例缩小到指定范围
     */
    public static File compressImage(String pathName, float width, float height, String saveName) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        // Set now but used by the second decode, which then stores two bytes per pixel.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // 获取这个图片的宽和高
        BitmapFactory.decodeFile(pathName, options);
        // 默认不压缩
        int inSampleSize = 1;
        options.inJustDecodeBounds = false;
        // Only the longer side sets the scale, and the cast truncates. For example, 4000x3000 with
        // width 1000 gives 4, and 2500x1000 gives 2. A square image is scaled by width when it
        // exceeds width, otherwise by height.
        if(options.outWidth >= options.outHeight && options.outWidth > width){
            inSampleSize = (int) (options.outWidth / width);
        } else if(options.outWidth <= options.outHeight && options.outHeight > height) {
            inSampleSize = (int) (options.outHeight / height);
        }

        // Keeps the factor at least 1, for example when width or height is negative and the
        // division gives a negative number.
        if (inSampleSize <= 0) {
            inSampleSize = 1;
        }
        options.inSampleSize = inSampleSize;
        // With an unreadable file both decodes fail, the factor stays 1 and this returns null, so
        // the method returns null.
        Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
        // The output goes directly under the external storage root, not in an app folder.
        String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        if(bitmap!=null){
            return saveBitmap(bitmap, absolutePath, saveName);
        } else {
            return null;
        }

    }

    /**
     * Writes bit as JPEG at quality 80 to absolutePath/saveName, replacing any file with that
     * name, and returns that File.
     */
    public static File saveBitmap(Bitmap bit,String absolutePath, String saveName) throws IOException {
        File file = new File(absolutePath);
        // Only the last directory level is created, and mkdir's result is not checked.
        if(!file.exists()){
            file.mkdir();
        }
        File file1 = new File(absolutePath, saveName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file1));
        // The stream is flushed and closed below only if compress returns normally.
        bit.compress(Bitmap.CompressFormat.JPEG,80,bos);
        //将bitmap的信息写入指定的输出流中
        bos.flush();
        bos.close();
        return file1;

    }
}
