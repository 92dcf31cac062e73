/*
 * Holds the data of a function card. The card type is fixed to FunctionCard with no description,
 * and the shortcut list is kept as passed, not copied.
 */
package app.card;

import com.anti.security.entity.AppEntity;
import com.anti.security.entity.FunctionCardBean;
import com.anti.security.view.card.model.BaseHomeCardData;

import java.util.List;

/** Data of a function card: the process it follows (null on home) and its three shortcuts. */
public class FunctionCardData extends BaseHomeCardData {
    /**
     * Null on the home screen; on a result screen, the process that has just run.
     */
    private final AppEntity.ProcessType processType;
    private final List<FunctionCardBean> functions;

    public FunctionCardData(AppEntity.ProcessType processType, List<FunctionCardBean> functions) {
        super(HomeCardType.FunctionCard, null);
        this.processType = processType;
        this.functions = functions;
    }

    public AppEntity.ProcessType getProcessType() {
        return processType;
    }

    public List<FunctionCardBean> getFunctions() {
        return functions;
    }
}
