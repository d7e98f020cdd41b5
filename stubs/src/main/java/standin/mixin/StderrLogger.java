// Stand-in for Fabric Loader's Mixin logger: warnings and errors go to stderr; errors are also recorded by MixinAgent.
package standin.mixin;

import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;

public class StderrLogger extends LoggerAdapterAbstract {
    public StderrLogger(String name) { super(name); }

    @Override
    public String getType() { return "stderr"; }

    @Override
    public void catching(Level level, Throwable t) { log(level, "Catching " + t, t); }

    @Override
    public void log(Level level, String message, Object... params) {
        FormattedMessage formatted = new FormattedMessage(message, params);
        log(level, formatted.getMessage(), formatted.getThrowable());
    }

    @Override
    public void log(Level level, String message, Throwable t) {
        // Only WARN, ERROR and FATAL are printed; INFO, DEBUG and TRACE messages are dropped.
        if (level.compareTo(Level.WARN) > 0) {
            return;
        }
        System.err.println("[" + getId() + "/" + level + "] " + message);
        if (level == Level.ERROR || level == Level.FATAL) {
            MixinAgent.recordError(t != null ? t : new IllegalStateException(message));
        } else if (t != null) { t.printStackTrace(System.err); }
    }

    /**
     * Returns t without logging it.
     */
    @Override
    public <T extends Throwable> T throwing(T t) { return t; }
}
