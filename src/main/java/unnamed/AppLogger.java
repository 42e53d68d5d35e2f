/*
 * Builds a java.util.logging logger that writes to rotating files and returns it wrapped in a
 * ResolverHelper. The helper's target field holds the logger. Its active flag turns true only
 * after the file handler is attached and the start banner is logged. A SecurityException or
 * IOException from the file handler is printed and rethrown as LoggerException, so on failure no
 * helper is returned.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public abstract class AppLogger {
    public static ResolverHelper createLogger(String appName) throws LoggerException {
        Level loggerLevel = Level.ALL;
        ResolverHelper resolverHelper = new ResolverHelper(8, false);
        resolverHelper.target = null;
        resolverHelper.active = false;
        resolverHelper.extra = new ArrayList();
        String logDirectory = new String(appName);
        LogManager logManager = LogManager.getLogManager();
        // Logger.getLogger returns the same named instance on each call, so each call to
        // createLogger adds another FileHandler to that one logger.
        Logger logger = Logger.getLogger(new String("InventApp"));
        resolverHelper.target = logger;
        logManager.addLogger(logger);
        try {
            String pattern = logDirectory.concat("").concat(".log");
            // Each file is capped at 2 * 1024 * 1024 = 2,097,152 bytes and up to 20 files rotate,
            // which matches the 20x2MB in the start message. Passing append=true keeps earlier
            // records when a file is reopened.
            int limit = 2 * 1024 * 1024;
            int count = 20;
            Handler fileHandler = new FileHandler(pattern, limit, count, true);
            fileHandler.setFormatter(new LogFormatter());
            logger.addHandler(fileHandler);
            // The handler and the logger are both set to ALL, so neither filters a record out
            // before it reaches the formatter.
            fileHandler.setLevel(loggerLevel);
            logger.setLevel(loggerLevel);
        } catch (SecurityException securityException) {
            securityException.printStackTrace();
            throw new LoggerException("", securityException);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            throw new LoggerException("Błąd wejścia/wyjścia podczas tworzenia logu zdarzeń", ioException);
        }
        Level level = Level.INFO;
        logger.log(level, "");
        logger.log(level, "");
        logger.log(level, "");
        String paddedTitle = ThreadUtil.fill(80, "");
        // The result of ThreadUtil.fill is lengthened with '#' until it has 80 characters. A
        // result that already has 80 or more is logged unchanged.
        while (paddedTitle.length() < 80) {
            paddedTitle = paddedTitle.concat("#");
        }
        logger.log(level, paddedTitle);
        ((Logger) resolverHelper.target).log(Level.INFO, String.format("Start logu (%dx%dMB)", 20, 2));
        // This is set last, so it signals that setup and the banner both succeeded.
        resolverHelper.active = true;
        return resolverHelper;
    }
}
