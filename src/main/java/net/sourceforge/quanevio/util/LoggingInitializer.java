/*
 * Replaces the java.util.logging configuration with logging.properties from the root of the class
 * path. An I/O failure becomes an unchecked QuaneVioRuntimeException, so callers need not declare
 * it.
 */
package net.sourceforge.quanevio.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.LogManager;

/**
 * Configures java.util.logging from logging.properties on the class path.
 */
public final class LoggingInitializer {

    public static void init() {
        try (final InputStream in = LoggingInitializer.class.getResourceAsStream("/logging.properties")) {
            LogManager.getLogManager().readConfiguration(in);
        } catch (final IOException e) {
            throw new QuaneVioRuntimeException("Cannot read logging.properties", e);
        }
    }

}
