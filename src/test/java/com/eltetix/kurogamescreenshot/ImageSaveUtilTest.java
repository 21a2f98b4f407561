/*
 * Robolectric tests call ImageSaveUtil.saveAlbum with width, height, four bytes per pixel and a
 * number that ends the file name, then look for the JPEG where the platform keeps it. On the
 * running SDK the image is inserted through MediaStore under DCIM/ and is no longer pending
 * afterwards. With SDK_INT forced to 28 it is written as a file into the public DCIM directory and
 * announced with a media-scanner broadcast.
 */
package com.eltetix.kurogamescreenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.epicgames.ue4.GameActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;

/** A screenshot's pixels saved to the album, as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class ImageSaveUtilTest {
    private GameActivity game;

    @Before
    public void createGame() {
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @Test
    public void savesThroughMediaStore() throws Exception {
        // 3 x 2 pixels at four bytes each is 24 bytes, and 1280 becomes the _1280.jpg suffix of
        // the display name.
        ImageSaveUtil.saveAlbum(3, 2, new byte[3 * 2 * 4], 1280);
        String[] columns = {MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.RELATIVE_PATH,
                MediaStore.Images.Media.IS_PENDING, MediaStore.Images.Media._ID};
        try (Cursor row = game.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertTrue(row.getString(0), row.getString(0).contains("_1280.jpg"));
            assertEquals("DCIM/", row.getString(1));
            // IS_PENDING 0 shows the entry was released after writing, and reading one byte shows
            // image data was stored.
            assertEquals(0, row.getInt(2));
            Uri image = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row.getLong(3));
            try (InputStream in = game.getContentResolver().openInputStream(image)) {
                assertTrue(in.read() != -1);
            }
        }
        // A 4-byte buffer for a 3 x 2 image, which needs 24, makes saveAlbum throw a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> ImageSaveUtil.saveAlbum(3, 2, new byte[4], 1280));
    }

    @Test
    public void savesIntoDcimBeforeAndroid10() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, so it is set by reflection and restored in finally; left at 28
        // it would send later tests down the old path.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            ImageSaveUtil.saveAlbum(3, 2, new byte[3 * 2 * 4], 1920);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Exactly one non-empty file must exist in DCIM, named with the _1920.jpg suffix.
        File[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith("_1920.jpg") && saved[0].length() > 0);
        Intent scan = shadowOf(game.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved[0].getAbsolutePath(), scan.getDataString());
    }
}
