/*
 * Every helper filters one tag's ShadowLog messages by their leading words; calls and last fix the
 * tag to UE4, and lastLine returns the newest match or null when none exists.
 */
package com.eltetix.mingchao;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what the engine stand-in and the SDK stand-ins logged. */
public final class Ue4 {
    private Ue4() {
    }

    /** The lines logged under tag that start with the given words. */
    public static List<String> lines(String tag, String start) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // An exact match or a following space keeps a name from matching longer names that
            // start with it, so "pay" never matches "payment".
            if (item.msg.equals(start) || item.msg.startsWith(start + " ")) {
                lines.add(item.msg);
            }
        }
        return lines;
    }

    /** The native callbacks named name that the engine received. */
    public static List<String> calls(String name) {
        return lines("UE4", name);
    }

    /** The last line logged under tag that starts with the given words, or null. */
    public static String lastLine(String tag, String start) {
        List<String> lines = lines(tag, start);
        return lines.isEmpty() ? null : lines.get(lines.size() - 1);
    }

    /** The last native callback named name, or null. */
    public static String last(String name) {
        return lastLine("UE4", name);
    }
}
