/*
 * Checks CpuManager's parsers and share arithmetic on literal /proc texts, with no device state
 * involved.
 */
package an.sc.clean.ut;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** CPU shares worked out from /proc texts. */
public class CpuManagerTest {

    @Test
    public void wholeCpuShareFromTwoStatSamples() {
        long[] before = CpuManager.parseStat("cpu  100 0 100 700 100 0 0 0 0 0\ncpu0 50 0 50 350 50 0 0 0 0 0\nintr 1");
        // user nice system idle iowait irq softirq steal: idle counts idle and iowait
        assertArrayEquals(new long[]{1000, 800}, before);
        long[] after = CpuManager.parseStat("cpu  200 0 150 800 100 0 0 0 0 0\n");
        // Total rises from 1000 to 1250 and idle from 800 to 900, so busy is 150 of 250 ticks,
        // 60%.
        assertEquals(60, CpuManager.percent(before, after));
        // An unchanged sample, or one that goes backwards, gives 0 rather than a division by zero
        // or a negative share.
        assertEquals(0, CpuManager.percent(after, after));
        assertEquals(0, CpuManager.percent(after, before));
        // Only the aggregate cpu line counts, and a non-number in it voids the whole sample.
        assertNull(CpuManager.parseStat("cpu0 1 2 3 4 5\n"));
        assertNull(CpuManager.parseStat("cpu  1 2 x 4 5\n"));
    }

    @Test
    public void processShareFromItsStatAgainstTheWholeCpu() {
        // utime 120 and stime 30 are fields 14 and 15; the name may hold spaces and brackets
        assertEquals(150, CpuManager.parsePidTime("4321 (my (app) x) S 1 2 3 4 5 6 7 8 9 10 120 30 0 0 20 0 1\n"));
        // Too few fields to reach the times gives -1, as null input does.
        assertEquals(-1, CpuManager.parsePidTime("4321 (app) S 1 2"));
        assertEquals(-1, CpuManager.parsePidTime(null));
        // 150 of 1000 is 15%; more than the whole is capped at 100, and a zero whole gives 0.
        assertEquals(15, CpuManager.share(150, 1000));
        assertEquals(100, CpuManager.share(3000, 1000));
        assertEquals(0, CpuManager.share(150, 0));
    }
}
