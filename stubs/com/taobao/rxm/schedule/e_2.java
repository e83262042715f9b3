// Stand-in for the image loader's scheduled action (outside code, not served by any registry): a unit of work
// that a Scheduler runs.
package com.taobao.rxm.schedule;

public abstract class e_2 implements Runnable {
}
