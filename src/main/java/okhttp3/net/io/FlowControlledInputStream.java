/*
 * Sends every read through the shared TrafficSchedulerFacade, tagged with bizType and the number
 * of bytes requested. The actual read happens in doAcquire. The three read overloads pass codes 1,
 * 2 and 3 with their arguments, and doAcquire unpacks these into the matching counting read of the
 * superclass. skip, close and the other methods bypass the facade.
 */
package okhttp3.net.io;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.net.core.TrafficSchedulerFacade;

/**
 * 流量控制InputStream
 */
public class FlowControlledInputStream extends CountingInputStream implements IAcquire {

    private TrafficSchedulerFacade limiter = TrafficSchedulerFacade.getInstance();
    private int bizType;

    public FlowControlledInputStream(InputStream stream, int bizType) throws IOException {
        super(stream);
        this.bizType = bizType;
    }

    @Override
    public int read() throws IOException {
        // Requests 1 byte; the Object from acquire is unboxed as the read result, so it has to be
        // an Integer.
        Object result = limiter.acquire(bizType, 1, this, 1);
        return (int) result;
    }

    @Override
    public int read(byte[] buffer) throws IOException {
        // Requests buffer.length bytes, though the read may return fewer.
        Object result = limiter.acquire(bizType, buffer.length, this, 2, buffer);
        return (int) result;
    }

    @Override
    public int read(byte[] buffer, int start, int count) throws IOException {
        Object result = limiter.acquire(bizType, count, this, 3, buffer, start, count);
        return (int) result;
    }

    @Override
    public Object doAcquire(Object... args) throws IOException {
        // args[0] is the code passed to acquire; the elements after it keep that call's order,
        // e.g. code 3 carries buffer, start, count.
        int type = (int) args[0];
        switch (type) {
            case 1:
                // super, not this, so the read runs once in CountingInputStream without going back
                // through the limiter.
                return super.read();
            case 2:
                byte[] buffer2 = (byte[]) args[1];
                return super.read(buffer2);
            case 3:
                byte[] buffer3 = (byte[]) args[1];
                int start = (int) args[2];
                int count = (int) args[3];
                return super.read(buffer3, start, count);
            default:
                break;
        }
        return null;
    }
}
