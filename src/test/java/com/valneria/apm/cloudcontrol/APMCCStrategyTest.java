/*
 * Checks how APMCCStrategy.isFeatureEnabled answers by rule name: some rules are always on, others
 * follow private flags that the tests set by reflection in place of server values, and unknown
 * names are off. The constructor's boolean is a second gate for POST_STEP_EVENT.
 */
package com.valneria.apm.cloudcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.strategy.AlwaysEnabledStrategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** The cloud-control rules; the rules' values come from the (not rebuilt) server. */
@RunWith(RobolectricTestRunner.class)
public class APMCCStrategyTest {
    /**
     * A new instance per test; the log lines counted in printAllRulesDumpsEveryField come from
     * this construction, as that test calls nothing else.
     */
    private final APMCCStrategy strategy = new APMCCStrategy(true, RuntimeEnvironment.getApplication());

    @Test
    public void fixedAndUnknownRules() {
        for (String on : new String[] {"DEF_DCLS", "SET_VERSION_IDEN", "SET_OPENID", "SET_QUALITY", "POST_TRACK_STATE", "POST_NETWORK_LATENCY"}) {
            assertTrue(on, strategy.isFeatureEnabled(on));
        }
        // CHECK_DECLS_BY_QCC follows mEnabledDCLSFunc.
        ReflectionHelpers.setField(strategy, "mEnabledDCLSFunc", true);
        assertTrue(strategy.isFeatureEnabled("CHECK_DECLS_BY_QCC"));
        // These stay off at their defaults, and so does checkModuleEnabled.
        assertFalse(strategy.isFeatureEnabled("SET_SERVERINFO"));
        assertFalse(strategy.isFeatureEnabled("DETECH_IN_TIMEOUT"));
        assertFalse(strategy.isFeatureEnabled("NO_SUCH_RULE"));
        assertFalse(strategy.checkModuleEnabled());
        // AlwaysEnabledStrategy answers true for the module and for any name, even an unknown one.
        assertTrue(new AlwaysEnabledStrategy().checkModuleEnabled() && new AlwaysEnabledStrategy().isFeatureEnabled("NO_SUCH_RULE"));
    }

    @Test
    public void stepEventNeedsItsFlagAndTheApi() {
        strategy.enableApmStepEvent();
        // enableApmStepEvent alone is not enough; mEnabledStepEventFunc must also be true.
        assertFalse(strategy.isFeatureEnabled("POST_STEP_EVENT"));
        ReflectionHelpers.setField(strategy, "mEnabledStepEventFunc", true);
        assertTrue(strategy.isFeatureEnabled("POST_STEP_EVENT"));
        APMCCStrategy other = new APMCCStrategy(false, RuntimeEnvironment.getApplication());
        ReflectionHelpers.setField(other, "mEnabledStepEventFunc", true);
        assertFalse(other.isFeatureEnabled("POST_STEP_EVENT"));
    }

    @Test
    public void qualcommGfxCanOnlyBeLowered() {
        // A true argument never raises a false flag: it stays off here, stays on once the field is
        // true, and after a call with false a later true does not bring it back.
        strategy.resetEnabledQualcommGfx(true);
        assertFalse(strategy.isFeatureEnabled("QUALCOMM_GFX"));
        ReflectionHelpers.setField(strategy, "mEnabledQualcommGfx", true);
        strategy.resetEnabledQualcommGfx(true);
        assertTrue(strategy.isFeatureEnabled("QUALCOMM_GFX"));
        strategy.resetEnabledQualcommGfx(false);
        strategy.resetEnabledQualcommGfx(true);
        assertFalse(strategy.isFeatureEnabled("QUALCOMM_GFX"));
    }

    @Test
    public void printAllRulesDumpsEveryField() {
        // One CC VLAUE line is logged per declared field; the spacing of each expected line must
        // match exactly.
        long dumped = ShadowLog.getLogsForTag("APM").stream().filter(item -> item.msg.startsWith("CC VLAUE: ")).count();
        assertEquals(APMCCStrategy.class.getDeclaredFields().length, dumped);
        assertTrue(ShadowLog.getLogsForTag("APM").stream().anyMatch(item -> item.msg.equals("CC VLAUE: mPssIntervals  8")));
        assertTrue(ShadowLog.getLogsForTag("APM").stream().anyMatch(item -> item.msg.equals("intervals:  8 2 1  ")));
    }
}
