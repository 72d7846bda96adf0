package net.sourceforge.quanevio.api;

import java.io.Serializable;

/**
 * A user's agent system: the model that is run one step at a time.
 */
public interface AgentSystem extends Serializable {

    /**
     * Advances the system by one step; returns false once it has come to its end.
     */
    boolean step();

}
