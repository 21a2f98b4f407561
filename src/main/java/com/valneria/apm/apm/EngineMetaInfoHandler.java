/*
 * Holds one process-wide record of engine and graphics facts and works out the GPU vendor,
 * renderer and version strings. The engine pushes its values in through initMetaInfo, which
 * overwrites the fields of the single shared instance. getGpuInfo then answers from that instance,
 * from a SharedPreferences cache, or by querying OpenGL ES or the native Vulkan helper, in that
 * order of preference. A freshly queried result is written back to the cache, so later calls and
 * later runs can skip the graphics query. Until initMetaInfo runs, the instance carries the
 * constructor's placeholder values: UnKnow engine, NA strings and zeros.
 */
package com.valneria.apm.apm;

import log.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLES20;

import com.valneria.apm.jni.TApmNativeHelper;

public class EngineMetaInfoHandler {

    public static enum EngineType {
        Unity, Unreal, UnKnow
    }

    /**
     * A mutable triple of GPU strings in which the literal NA marks a missing value; setGpuDevice
     * can change the same object in place, so anyone holding it sees later updates.
     */
    public static class GpuInfo {

        private String mRender = "NA";
        private String mVendor = "NA";
        private String mVersion = "NA";

        public GpuInfo(String mVendor, String mRender, String mVersion) {
            this.setGpuDevice(mVendor, mRender, mVersion);
        }

        public String getRender() {
            return mRender;
        }

        public String getVendor() {
            return mVendor;
        }

        public String getVersion() {
            return mVersion;
        }

        /**
         * All three strings must be non-null and differ from NA. For example, vendor V, renderer R
         * and version NA gives false, and a cache miss (all NA) gives false.
         */
        public boolean isValid() {
            return mVendor != null && mRender != null && mVersion != null &&
                    !mVendor.equals("NA") && !mRender.equals("NA") && !mVersion.equals("NA");
        }

        public void setGpuDevice(String vendor, String render, String version) {
            this.mVendor = vendor;
            this.mRender = render;
            this.mVersion = version;
        }
    }

    /**
     * Created eagerly with placeholder values so getInstance never returns null; debugBuild stays
     * at 0 here because the constructor takes no such argument.
     */
    private static EngineMetaInfoHandler instance = new EngineMetaInfoHandler(EngineType.UnKnow, "NA", 0, "NA", "NA", "NA", 0, 0, 0, 0);

    private String engineVersion;
    private EngineType engineType;
    private GpuInfo gpuInfo;
    private int graphicsApi;
    private int graphicMemInfo;
    /**
     * True only when the engine passed exactly 1; any other int, such as 2, reads as false.
     */
    private boolean graphicMT;
    private int supportRenderTargetCount;
    /**
     * Chooses the live query path in getGpuInfo: true reads GLES20 strings, false asks the native
     * Vulkan helper. As with graphicMT, only the int 1 sets it.
     */
    private boolean openGLES;
    private int debugBuild;

    public static EngineMetaInfoHandler getInstance() {
        return instance;
    }

    public String getEngineVersion() {
        return engineVersion;
    }

    public int getGraphicsApi() {
        return graphicsApi;
    }

    public int getGraphicMemInfo() {
        return graphicMemInfo;
    }

    public int getSupportRenderTargetCount() {
        return supportRenderTargetCount;
    }

    public boolean isGraphicMT() {
        return graphicMT;
    }

    public boolean isOpenGLES() {
        return openGLES;
    }

    /**
     * Replaces the shared instance's values with what the engine reports, including a new GpuInfo,
     * so any GpuInfo returned earlier keeps the old strings. This method is not synchronized,
     * unlike getGpuInfo.
     */
    public static void initMetaInfo(EngineType engineType, String engineVersion, int graphicsApi, String gpuVendor,
                                    String gpuRender, String gpuVersion, int graphicMemInfo, int graphicMT,
                                    int supportRenderTargetCount, int openGLES, int mDebugBuild) {
        instance.gpuInfo = new GpuInfo(gpuVendor, gpuRender, gpuVersion);
        instance.engineType = engineType;
        instance.engineVersion = engineVersion;
        instance.graphicsApi = graphicsApi;
        instance.graphicMemInfo = graphicMemInfo;

        instance.graphicMT = graphicMT == 1;
        instance.supportRenderTargetCount = supportRenderTargetCount;
        instance.openGLES = openGLES == 1;

        instance.debugBuild = mDebugBuild;

        // The engine type is logged by ordinal: Unity 0, Unreal 1, UnKnow 2.
        Logger.debug(String.format("GPU: %s %s %s\n EngineType: %d\n GraphicsApi: %d\nGraphicMemInfo: %d\n GraphicMT: %d\n SupportRenderTargetCount: %d\n OpenGLES: %d\n debugBuild: %d"
                , gpuVendor, gpuRender, gpuVersion, engineType.ordinal(), graphicsApi, graphicMemInfo, graphicMT, supportRenderTargetCount, openGLES, mDebugBuild));
    }

    /**
     * For Unity the stored info is returned unchanged. Otherwise it tries the stored info if
     * valid, then the cache, then a live query. With cacheOnly true, the cached triple is returned
     * as is, even when all NA, and is not kept on the instance. Any exception is printed, and the
     * stored info is returned instead.
     */
    public static synchronized GpuInfo getGpuInfo(Context context, boolean cacheOnly) {
        try {
            if (instance.engineType == EngineType.Unity) {
                Logger.debug("Unity Engine");
                Logger.debug("Unity engine return gpu info");
            } else if (instance.gpuInfo.isValid()) {
                Logger.debug("ue engine, check gpu valid true");
                return instance.gpuInfo;
            } else {
                GpuInfo gpuInfo = loadGpuInfoFromCache(context);

                if (cacheOnly) {
                    return gpuInfo;
                } else if (gpuInfo.isValid()) {
                    Logger.debug("ue engine, gpu cached valid, return");
                    // Keeping the valid cached triple lets later calls return it from the isValid
                    // check without reading preferences again.
                    instance.gpuInfo = gpuInfo;
                    return gpuInfo;
                } else {
                    Logger.verbose("Gfx info read by apis");

                    if (instance.openGLES) {
                        Logger.debug("UE OpenGLES");

                        String gfxRender = GLES20.glGetString(GLES20.GL_RENDERER);
                        String gfxVersion = GLES20.glGetString(GLES20.GL_VERSION);
                        String gfxVendor = GLES20.glGetString(GLES20.GL_VENDOR);

                        // A null from glGetString is retried once and then turned into NA, so
                        // isValid rejects it instead of the value staying null.
                        if (gfxRender == null) {
                            gfxRender = GLES20.glGetString(GLES20.GL_RENDERER);
                            gfxRender = null == gfxRender ? "NA" : gfxRender;
                        }

                        if (gfxVersion == null) {
                            gfxVersion = GLES20.glGetString(GLES20.GL_VERSION);
                            gfxVersion = null == gfxVersion ? "NA" : gfxVersion;
                        }

                        if (gfxVendor == null) {
                            gfxVendor = GLES20.glGetString(GLES20.GL_VENDOR);
                            gfxVendor = null == gfxVendor ? "NA" : gfxVendor;
                        }

                        // Updates the existing GpuInfo in place rather than replacing the
                        // reference, unlike the Vulkan branch below.
                        instance.gpuInfo.setGpuDevice(gfxVendor, gfxRender, gfxVersion);
                        Logger.debug("ue engine glse, write gpu info ");
                    } else {
                        Logger.debug("UE Vulkan");
                        instance.gpuInfo = TApmNativeHelper.getGpuInfoByVulkan();
                        Logger.debug("ue engine vulkan, write gpu info ");
                    }
                    // Written even when some strings are NA. Such an entry loads as invalid, so
                    // the next non-cacheOnly call queries again.
                    writeGpuInfoToCache(context, instance.gpuInfo);
                    return instance.gpuInfo;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return instance.gpuInfo;
    }

    /**
     * A null context or missing keys give NA for each value, which is an invalid GpuInfo.
     */
    private static synchronized GpuInfo loadGpuInfoFromCache(Context context) {
        String gpuVendor = "NA";
        String gpuRender = "NA";
        String gpuVersion = "NA";
        if (context == null) {
            return new GpuInfo(gpuVendor, gpuRender, gpuVersion);
        }

        SharedPreferences mSP = context.getSharedPreferences("apm_cfg", Context.MODE_PRIVATE);

        if (mSP != null) {
            gpuVendor = mSP.getString("gpuvendor", "NA");
            gpuRender = mSP.getString("gpurender", "NA");
            gpuVersion = mSP.getString("gpuversion", "NA");
        }

        return new GpuInfo(gpuVendor, gpuRender, gpuVersion);
    }

    private static synchronized void writeGpuInfoToCache(Context context, GpuInfo gpuInfo) {
        if (context == null) {
            return;
        }

        SharedPreferences mSP = context.getSharedPreferences("apm_cfg", Context.MODE_PRIVATE);
        if (mSP != null) {
            SharedPreferences.Editor mSPEditor = mSP.edit();
            if (mSPEditor == null) {
                return;
            } else {
                mSPEditor.putString("gpuvendor", gpuInfo.getVendor());
                mSPEditor.putString("gpurender", gpuInfo.getRender());
                mSPEditor.putString("gpuversion", gpuInfo.getVersion());
                // commit writes the three keys to the apm_cfg preferences together before
                // returning.
                mSPEditor.commit();
                Logger.verbose("WriteGfxInfoInCache");
            }
        } else {
            Logger.error("WriteGpuInfoInCache error");
        }
    }

    private EngineMetaInfoHandler(EngineType engineType, String engineVersion, int graphicsApi, String gpuVendor,
                                  String gpuRender, String gpuVersion, int graphicMemInfo, int graphicMT,
                                  int supportRenderTargetCount, int openGLES) {
        this.gpuInfo = new GpuInfo(gpuVendor, gpuRender, gpuVersion);
        this.engineType = engineType;
        this.engineVersion = engineVersion;
        this.graphicsApi = graphicsApi;
        this.graphicMemInfo = graphicMemInfo;

        this.graphicMT = graphicMT == 1;
        this.supportRenderTargetCount = supportRenderTargetCount;
        this.openGLES = openGLES == 1;
    }

    public int getDebugBuild() {
        return debugBuild;
    }
}
