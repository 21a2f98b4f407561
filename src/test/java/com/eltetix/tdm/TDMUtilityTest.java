/*
 * One test walks TDMUtility through its states: GetDeviceInfo returns an ErrorState text until
 * Initialize succeeds with a non-empty key and QIMEI36 collection is on, then returns the same
 * 36-character id on repeated calls.
 */
package com.eltetix.tdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.epicgames.ue4.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Device data, called as the engine calls it. */
@RunWith(RobolectricTestRunner.class)
public class TDMUtilityTest {
    @Test
    public void deviceIdOnlyWhenInitializedAndCollected() {
        TDMUtility.SetActivity(Robolectric.buildActivity(GameActivity.class).setup().get());
        // An empty key makes Initialize return false and GetDeviceInfo answer ErrorState:1; a
        // non-empty key succeeds.
        assertFalse(TDMUtility.Initialize("msp", "", "official"));
        assertEquals("ErrorState:1", TDMUtility.GetDeviceInfo());
        assertTrue(TDMUtility.Initialize("msp", "key", "official"));
        TDMUtility.SetRouteAddress(false, "tdm.example.com");
        // EnableDeviceInfoCollect answers 0 both for off and on, so only GetDeviceInfo shows the
        // switch: off gives ErrorState:3.
        assertEquals(0, TDMUtility.EnableDeviceInfoCollect("QIMEI36", false));
        assertEquals("ErrorState:3", TDMUtility.GetDeviceInfo());
        assertEquals(0, TDMUtility.EnableDeviceInfoCollect("QIMEI36", true));
        // GetDeviceInfo turns device info back on.
        TDMUtility.EnableDeviceInfo(false);
        String qimei = TDMUtility.GetDeviceInfo();
        assertEquals(36, qimei.length());
        assertEquals(qimei, TDMUtility.GetDeviceInfo());
    }
}
