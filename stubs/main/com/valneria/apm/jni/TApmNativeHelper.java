package com.valneria.apm.jni;

import com.valneria.apm.apm.EngineMetaInfoHandler;
import com.valneria.apm.template.CCStrategyTemplate;

import log.Logger;

/**
 * Stand-in for the performance agent's native library (not had). The cloud-control server is not
 * rebuilt, so the rules stay as the strategy has them; the renderer is not rebuilt, so the Vulkan
 * GPU read answers as a device without a Vulkan driver: "NA" values.
 */
public class TApmNativeHelper {
    public static void initNativeCCStrategy(CCStrategyTemplate strategy) {
        Logger.debug("initNativeCCStrategy " + strategy.getClass().getName());
    }

    public static EngineMetaInfoHandler.GpuInfo getGpuInfoByVulkan() {
        return new EngineMetaInfoHandler.GpuInfo("NA", "NA", "NA");
    }
}
