/*
 * Wraps another input stream, forwarding each call while totalling the bytes it delivers through
 * reads and skips, and reports that total once to the listener given by setListener. The first of
 * end-of-stream, a successful close, or an IOException from the wrapped stream fixes the outcome.
 * Success reports StreamStats with the count. Failure reports the count and the exception, which
 * is then rethrown.
 */
package okhttp3.net.io;

import java.io.IOException;
import java.io.InputStream;

public class CountingInputStream extends InputStream {
    private InputStream input;
    private long count = 0;
    /**
     * Set by whichever notifier runs first, so the listener hears one outcome at most; a later
     * error or second close goes unreported.
     */
    private boolean isComplete;
    private StreamCompleteListener listener;

    /**
     * Rejecting null here lets every later method forward to input without checking.
     */
    public CountingInputStream(InputStream input) throws IOException{
        if(input == null){
            throw new IOException("CountingInputStream: input stream cannot be null");
        }
        this.input = input;
    }

    public void setListener(StreamCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        try {
            int read = input.read();
            // -1 marks end of stream: it is not counted, and it reports completion.
            if (read >= 0) {
                count++;
            }else {
                notifyComplete();
            }
            return read;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public int read(byte[] b) throws IOException {
        try {
            // Calls the wrapped read(byte[]) directly instead of this.read(b, 0, b.length), so the
            // bytes are counted only once.
            int read = input.read(b);
            if (read >= 0) {
                count += read;
            }else {
                notifyComplete();
            }
            return read;
        } catch (IOException e) {
            e.printStackTrace();
            notifyError(e);
            throw e;
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        try {
            int read = input.read(b, off, len);
            if (read >= 0) {
                count += read;
            }else {
                notifyComplete();
            }
            return read;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public long skip(long n) throws IOException {
        try {
            // Skipped bytes are counted too, but skipping never reports completion, even at the
            // end.
            long read = input.skip(n);
            count += read;
            return read;
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public int available() throws IOException {
        try {
            return input.available();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            input.close();
            // Reports completion only after the wrapped close succeeds.
            notifyComplete();
        } catch (IOException e) {
            notifyError(e);
            throw e;
        }
    }

    @Override
    public void mark(int readlimit) {
        // Without mark support, mark and reset return quietly instead of throwing.
        if(!markSupported()){
            return;
        }
        input.mark(readlimit);
    }

    @Override
    public boolean markSupported() {
        return input.markSupported();
    }

    @Override
    public void reset() throws IOException {
        if(!markSupported()){
            return;
        }
        try {
            // count is not rewound, so bytes read again after a reset are added again.
            input.reset();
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
