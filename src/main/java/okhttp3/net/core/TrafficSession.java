/*
 * Gives each request a random UUID id and a state: 0 new, 1 started, 2 finished.
 */
package okhttp3.net.core;

import java.util.UUID;

public class TrafficSession {
    public String requestId;
    public int state;

    public TrafficSession(){
        this.requestId = UUID.randomUUID().toString();
        state = 0;
    }

    public void markStarted(){
        state = 1;
    }

    public void markFinished(){
        state = 2;
    }
}
