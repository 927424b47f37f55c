/*
 * Checks how TableHelper.findRefreshTimes splits a PopulateInfo's elapsed and remaining
 * milliseconds into whole minutes and leftover seconds in the map, and what it writes for times it
 * treats as unknown.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.hp.asi.core.api.populate.PopulateInfo;
import java.util.HashMap;
import org.junit.jupiter.api.Test;

/** The rule the refresh pages show their times by: TableHelper.findRefreshTimes. */
class RefreshTimesTest {

    private static HashMap<String, Integer> times(long elapsed, long remaining) {
        PopulateInfo info = new PopulateInfo();
        info.setElapsedTime(elapsed);
        info.setRemainingTime(remaining);
        HashMap<String, Integer> map = new HashMap<>();
        // This earlier value must be replaced, so the test can tell that the method writes the key
        // rather than keeping it.
        map.put("elapsedSeconds", 99);
        new TableHelper().findRefreshTimes(info, map);
        return map;
    }

    @Test
    void minutesRunOnPastAnHourAndSecondsWrap() {
        // 3725000 ms is 3725 s, which is 62 min 5 s, so minutes are not cut at 60. 61000 ms gives
        // 1 min 1 s.
        HashMap<String, Integer> map = times(3725000L, 61000L);
        assertEquals(62, map.get("elapsedMinutes"));
        assertEquals(5, map.get("elapsedSeconds"));
        assertEquals(1, map.get("remainingMinutes"));
        assertEquals(1, map.get("remainingSeconds"));
    }

    @Test
    void zeroOrNegativeTimeIsUnknown() {
        // Zero elapsed and negative remaining both give -1 for minutes and for seconds.
        HashMap<String, Integer> map = times(0L, -5L);
        assertEquals(-1, map.get("elapsedMinutes"));
        assertEquals(-1, map.get("elapsedSeconds"));
        assertEquals(-1, map.get("remainingMinutes"));
        assertEquals(-1, map.get("remainingSeconds"));
    }
}
