/*
 * Checks how EngineMetaInfoHandler picks the record getGpuInfo returns: the one given to
 * initMetaInfo, the values cached in the apm_cfg preferences under gpuvendor, gpurender and
 * gpuversion, or a live read. The handler is a singleton, so every test calls init first to
 * replace what an earlier test left. The preferences opened here are the file the handler reads,
 * so a test can plant or inspect the cache.
 */
package com.valneria.apm.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.valneria.apm.apm.EngineMetaInfoHandler.EngineType;
import com.valneria.apm.apm.EngineMetaInfoHandler.GpuInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Engine facts and the GPU record, as the engine and the agent call them. */
@RunWith(RobolectricTestRunner.class)
public class EngineMetaInfoHandlerTest {
    private Context context;
    private SharedPreferences cache;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        cache = context.getSharedPreferences("apm_cfg", Context.MODE_PRIVATE);
    }

    /**
     * Only the engine type, the vendor and the openGLES flag vary; renderer Mali-G78 and version
     * OpenGL ES 3.2 make up the stored record the assertions look for.
     */
    private static void init(EngineType type, String vendor, int openGLES) {
        EngineMetaInfoHandler.initMetaInfo(type, "4.26", 2, vendor, "Mali-G78", "OpenGL ES 3.2", 512, 2, 4, openGLES, 1);
    }

    /**
     * Joins vendor, renderer and version with | so one assertEquals checks all three.
     */
    private static String text(GpuInfo gpu) {
        return gpu.getVendor() + "|" + gpu.getRender() + "|" + gpu.getVersion();
    }

    @Test
    public void initThenStoredRecord() {
        init(EngineType.Unreal, "ARM", 1);
        EngineMetaInfoHandler meta = EngineMetaInfoHandler.getInstance();
        assertTrue(meta.isOpenGLES());
        assertFalse(meta.isGraphicMT());
        assertEquals("4.26 2 512 4 1", meta.getEngineVersion() + " " + meta.getGraphicsApi() + " "
                + meta.getGraphicMemInfo() + " " + meta.getSupportRenderTargetCount() + " " + meta.getDebugBuild());
        // With a real vendor such as ARM, the stored record comes back as given.
        assertEquals("ARM|Mali-G78|OpenGL ES 3.2", text(EngineMetaInfoHandler.getGpuInfo(context, false)));
    }

    @Test
    public void unityReturnsTheStoredRecordAsGiven() {
        init(EngineType.Unity, "NA", 1);
        // For Unity even the vendor NA is returned unchanged, and nothing is written to the cache.
        assertEquals("NA|Mali-G78|OpenGL ES 3.2", text(EngineMetaInfoHandler.getGpuInfo(context, false)));
        assertFalse(cache.contains("gpuvendor"));
    }

    @Test
    public void cacheOnlyReturnsTheCacheEvenInvalid() {
        init(EngineType.Unreal, "NA", 0);
        cache.edit().putString("gpuvendor", "Qualcomm").commit();
        // With cacheOnly true the cache is returned even though it holds only a vendor: the two
        // missing keys read as NA, and the record kept by init is not replaced.
        assertEquals("Qualcomm|NA|NA", text(EngineMetaInfoHandler.getGpuInfo(context, true)));
        assertEquals("NA|Mali-G78|OpenGL ES 3.2", text(stored()));
    }

    private static GpuInfo stored() {
        // Reads the private field gpuInfo by reflection, so the kept record is seen without
        // calling getGpuInfo, which can replace it.
        return ReflectionHelpers.getField(EngineMetaInfoHandler.getInstance(), "gpuInfo");
    }

    @Test
    public void validCacheIsAdopted() {
        init(EngineType.Unreal, "NA", 0);
        cache.edit().putString("gpuvendor", "Qualcomm").putString("gpurender", "Adreno 740")
                .putString("gpuversion", "OpenGL ES 3.2").commit();
        GpuInfo gpu = EngineMetaInfoHandler.getGpuInfo(context, false);
        assertEquals("Qualcomm|Adreno 740|OpenGL ES 3.2", text(gpu));
        // With vendor NA and all three keys cached, the cached record becomes the kept one, the
        // very object returned.
        assertSame(gpu, stored());
    }

    @Test
    public void liveReadIsWrittenToTheCache() {
        for (int openGLES : new int[] {1, 0}) {
            // Cleared on each pass so the values written by the first pass cannot feed the second.
            cache.edit().clear().commit();
            init(EngineType.Unreal, "NA", openGLES);
            // Here no GL context or Vulkan driver answers, so the live read is "NA".
            assertEquals("NA|NA|NA", text(EngineMetaInfoHandler.getGpuInfo(context, false)));
            // Even an all-NA live result is written to the cache.
            assertEquals("NA", cache.getString("gpurender", null));
        }
    }
}
