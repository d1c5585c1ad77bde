package com.rentevio.smartclass.student.event;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.rentevio.control.msg.MsgThumbnail;
import com.rentevio.smartclass.student.StudentApplication;
import com.rentevio.smartclass.student.StudentClient;
import com.zenlatec.net.NetClient;
import com.zenlatec.net.msg.NetMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 教师端监看学生屏幕：收到缩略图请求（thumbnail）时截屏，缩到宽320以内，以JPEG载荷回复
 */
public class RemoteDisplayEventHandler extends EventHandler {

    private static final int THUMBNAIL_WIDTH = 320;

    @Override
    public boolean onReceiveMessage(final NetClient client, String from, NetMessage msg) {
        if (msg instanceof MsgThumbnail) {
            final StudentClient student = StudentApplication.getRemoteClient();
            if (student != null) {
                student.screenshot(new ScreenEventHandler.ScreenshotListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinished(File file) {
                        MsgThumbnail reply = new MsgThumbnail();
                        Bitmap bitmap = file != null ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
                        if (bitmap != null) {
                            if (bitmap.getWidth() > THUMBNAIL_WIDTH) {
                                int height = bitmap.getHeight() * THUMBNAIL_WIDTH / bitmap.getWidth();
                                bitmap = Bitmap.createScaledBitmap(bitmap, THUMBNAIL_WIDTH, Math.max(1, height), true);
                            }
                            ByteArrayOutputStream out = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
                            reply.setData(out.toByteArray());
                        }
                        client.sendMessage(null, reply);
                    }
                });
            }
            return true;
        }
        return false;
    }
}
