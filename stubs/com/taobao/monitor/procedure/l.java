// Stand-in for the APM performance monitor SDK (outside code, not served by any registry).
package com.taobao.monitor.procedure;

/** A procedure that holds a child procedure (the launch holds its first activity's). */
public class l extends ProcedureImpl {
    private IProcedure child;

    public l(String topic) {
        super(topic);
    }

    public void setChild(IProcedure child) {
        this.child = child;
    }

    /** The child procedure. */
    public IProcedure c() {
        return child;
    }
}
