package net.sourceforge.quanevio.api;

import java.io.Serializable;

import net.sourceforge.quanevio.util.ExtendedProperties;

/**
 * Is told when the run of an agent system starts and when it finishes.
 */
public interface AgentSystemEvolution extends Serializable {

    void startEvolution(AgentSystem system, ExtendedProperties<String, String> props);

    void finishEvolution(AgentSystem system, ExtendedProperties<String, String> props);

}
