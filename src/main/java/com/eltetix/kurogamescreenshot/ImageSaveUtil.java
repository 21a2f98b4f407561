/*
 * Saves a raw pixel buffer from the game as a JPEG in the device's DCIM photo area. saveAlbum
 * wraps the bytes in an ARGB_8888 bitmap and names the file from the current time and renderWidth.
 * Below Android Q it writes the file directly through save, createFile and createDir, then asks
 * the media scanner to index it. On Q and later it inserts a pending MediaStore row, streams the
 * JPEG into it and clears the pending flag. It returns nothing, so a failure either stops the save
 * without a signal or prints a stack trace.
 */
package com.eltetix.kurogamescreenshot;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.epicgames.ue4.GameActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

public class ImageSaveUtil {


    /**
     * Returns false for null. For a path that exists, it returns true only if that path is a
     * directory. Otherwise mkdirs creates any missing parents and reports whether it succeeded.
     */
    private static boolean createDir(final File dir) {
        if (dir == null) {
            return false;
        }
        if (dir.exists()) {
            return dir.isDirectory();
        } else {
            return dir.mkdirs();
        }
    }

    /**
     * With isReplace set, an existing file is deleted first so a fresh empty file is created.
     * Without it, an existing path counts as success only if it is a regular file. Parent
     * directories are created before the file itself.
     */
    private static boolean createFile(final File file, final boolean isReplace) {
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            if (isReplace) {
                if (!file.delete()) {
                    return false;
                }
            } else {
                return file.isFile();
            }
        }
        if (!createDir(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }


    private static boolean isEmptyBitmap(final Bitmap src) {
        return src == null || src.isRecycled() || src.getWidth() == 0 || src.getHeight() == 0;
    }

    private static boolean save(final Bitmap src,
                                final File file,
                                final Bitmap.CompressFormat format,
                                final int quality,
                                final boolean recycle) {
        if (isEmptyBitmap(src)) return false;
        if (src.isRecycled()) return false;
        // Called with replace set to true, so a file of the same name is overwritten instead of
        // written into.
        if (!createFile(file, true)) return false;
        OutputStream os = null;
        boolean ret = false;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // ret holds the result of compress. Recycling right after it frees the pixels, so the
            // caller must not use the bitmap again when recycle is true.
            ret = src.compress(format, quality, os);
            if (recycle && !src.isRecycled()) src.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing flushes the buffered stream. A failure to close is ignored, and ret still
            // reports only the compress result.
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }
        }
        return ret;
    }


    public static void saveAlbum(int bitmapWidth, int bitmapHeight, byte[] byteArray, int renderWidth) {

        Context context = GameActivity.Get();

        Bitmap.CompressFormat compressFormat;
        Bitmap bitmap = null;


        compressFormat = Bitmap.CompressFormat.JPEG;
        bitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer needs at least width × height × 4 bytes, e.g. 1920 × 1080 needs
        // 8,294,400; a shorter array throws.
        bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(byteArray));

        int quality = 100;

        // The current time in milliseconds keeps names unique between saves, and renderWidth 1280
        // yields a name ending in "_1280.jpg".
        String fileName = System.currentTimeMillis() + "_" + renderWidth + ".jpg";

        int deviceAndroidVersion = Build.VERSION.SDK_INT;
        Uri contentUri;
        if (deviceAndroidVersion < Build.VERSION_CODES.Q) {
            // 相册目录
            File albumDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File imageFile = new File(albumDir, fileName);

            boolean ret = save(bitmap, imageFile, compressFormat, quality, true);

            if (!ret) {
                return;
            }

            if (imageFile.exists()) {
                Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                Intent updateIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                updateIntent.setData(uri);
                context.sendBroadcast(updateIntent);
            }
        } else if (deviceAndroidVersion >= Build.VERSION_CODES.Q) {
            // 外部存储可用; 不可用
            contentUri = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ?
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.INTERNAL_CONTENT_URI;
            // RELATIVE_PATH "DCIM/" puts the image in the same public folder the older branch
            // writes to.
            String relativePath = Environment.DIRECTORY_DCIM + "/";

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
            //保存前 IS_PENDING 置 1
            values.put(MediaStore.Images.Media.IS_PENDING, 1);

            // If the insert fails and returns null, nothing is written and the method returns.
            Uri insert = context.getContentResolver().insert(contentUri, values);

            if (insert == null) {
                return;
            }
            OutputStream outputStream = null;
            try {
                outputStream = context.getContentResolver().openOutputStream(insert);
                bitmap.compress(compressFormat, quality, outputStream);
                // Clearing values first means the update changes only IS_PENDING; setting it to 0
                // makes the finished image visible to other apps.
                values.clear();
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                context.getContentResolver().update(insert, values, null, null);

            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the pending row is deleted, so no half-written entry is left
                // behind.
                context.getContentResolver().delete(insert, null, null);
            } finally {
                try {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
}
