/*
 * Wraps an output stream, forwarding writes, flushes and close while totalling the bytes written,
 * and reports that total once to a StreamCompleteListener. Only a successful close reports
 * completion. The first IOException from the wrapped stream instead reports the count so far with
 * the exception, and the exception is rethrown.
 */
package okhttp3.net.io;

import java.io.IOException;
import java.io.OutputStream;

public class CountingOutputStream extends java.io.OutputStream {

    private OutputStream output;
    private long count = 0;
    /**
     * Shared by both notifiers, so at most one outcome is reported and errors after a successful
     * close are dropped.
     */
    private boolean isComplete;
    private StreamCompleteListener listener;

    public CountingOutputStream(OutputStream out) throws IOException{
        if(out == null){
            throw new IOException("CountingOutputStream: output stream cannot be null");
        }
        output = out;
    }

    public void setListener(StreamCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void write(int b) throws IOException {
        try {
            output.write(b);
            // The count grows only after the wrapped write returns, so a write that throws adds
            // nothing.
            count ++;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void write(byte[] b) throws IOException {
        try {
            output.write(b);
            count += b.length;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        try {
            output.write(b, off, len);
            // Adds len, not the array size: writing off=4, len=10 from a 32-byte array adds 10.
            count += len;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void flush() throws IOException {
        try {
            // Flushing never ends the stream for the listener.
            output.flush();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            output.close();
            notifyComplete();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    private void notifyComplete(){
        if(!isComplete){
            isComplete = true;
            StreamStats stats = new StreamStats(count);
            listener.streamComplete(stats);
        }
    }

    private void notifyError(Exception e){
        if(!isComplete){
            isComplete = true;
            StreamStats stats = new StreamStats(count, e);
            listener.streamError(stats);
        }
    }
}
