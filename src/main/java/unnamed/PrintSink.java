/*
 * Routes print calls to one of two targets chosen by kind: 0 means the target is a PrintStream,
 * and any other value means a PrintWriter.
 */
package unnamed;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.Serializable;

public final class PrintSink {
    public final int kind;
    public final Object target;

    public PrintSink(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns this so calls can be chained; a target of the other type throws ClassCastException.
     */
    public final PrintSink print2(Serializable serializable) {
        switch (kind) {
            case 0: ((PrintStream) this.target).print(serializable);
                    return this;
            default:((PrintWriter) this.target).print(serializable);
                    return this;
        }
    }
}
