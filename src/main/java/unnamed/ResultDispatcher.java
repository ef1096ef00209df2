package unnamed;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The app's event bus: Otto's Bus, with events handed in through dispatchResult.
 */
public class ResultDispatcher extends Bus {
    public ResultDispatcher(ThreadEnforcer enforcer) {
        super(enforcer);
    }

    /**
     * Delivers the result to every registered subscriber of its type, on the calling thread.
     */
    public void dispatchResult(Object result) {
        post(result);
    }
}
