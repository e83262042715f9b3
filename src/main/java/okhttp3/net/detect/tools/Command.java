package okhttp3.net.detect.tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class Command {
    private static ProcessBuilder processBuilder = new ProcessBuilder();
    private Filter filter;
    private int mTimeout;
    private String[] commandArgs;
    private static Lock lock = new ReentrantLock();

    public interface Filter {

        /**
         * Whether or not to filter out the string.
         *
         * @return If true, a new line will not be appended to the output if it is the line. If false, it will be.
         */
        boolean filter(String line);
    }

    public Command(String... args) {
        this(20 * 1000, args);
    }

    public Command(int timeout, String... args) {
        mTimeout = timeout;
        commandArgs = args;
    }

    public String execute() {
        return runCommand();
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    private String runCommand() {
        Process process = null;
        String ret;
        try {
            lock.lock();
            process = processBuilder.command(commandArgs).redirectErrorStream(true).start();
            ret = readOutput(process);
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (process != null) {
                try {
                    process.destroy();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            lock.unlock();
        }
        return null;
    }

    /**
     * Read the output from the process.
     */
    private String readOutput(Process process) {
        StringBuilder processOutput = new StringBuilder();

        BufferedReader reader = null;
        InputStream is = null;
        try {
            is = process.getInputStream();
            if (is != null) reader = new BufferedReader(new InputStreamReader(is));
            final long start = System.currentTimeMillis();
            /*
             * 1) Try to read all possible lines
             * 2) If there is a stall, check to see if the process finished, if not, try to read again
             * 3) If the process has ended, or if it times out, break out of this.
             */
            while (true) {

                try {
                    process.exitValue(); // throws IllegalThreadStateException if not complete
                    readLines(processOutput, start, reader);
                    break;

                } catch (IllegalThreadStateException e) { // process isn't finished yet
                    readLines(processOutput, start, reader);
                    if (isTimedOut(start)) break; // process timedout
                    sleepQuietly(100l);
                }
            }

        } finally {
            // close both the reader and the underlying stream
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return processOutput.toString();
    }

    /**
     * When given a non-null reader, it reads the lines and checks for a timeout
     */
    private void readLines(StringBuilder output, long start, BufferedReader reader) {
        if (reader == null) return;
        String line;
        try {
            while (reader.ready() && (line = reader.readLine()) != null) {
                if (isTimedOut(start)) return;
                if (filter == null || !filter.filter(line)) {
                    output.append(line).append("\n");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isTimedOut(long start) {
        return (System.currentTimeMillis() - start) > mTimeout;
    }

    public void sleepQuietly(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
