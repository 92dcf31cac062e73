/*
 * Passes the CPU card description to the base under HomeCardType.CpuCard and holds nothing else.
 */
package an.sc.clean.v.nc.b;

import com.anti.security.view.card.model.BaseHomeCardData;

/** Data of the home CPU cooler card (an.sc.clean.v.nc.CpuCard). */
public class CpuCardData extends BaseHomeCardData {
    public CpuCardData(String description) {
        super(HomeCardType.CpuCard, description);
    }
}
