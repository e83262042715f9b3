/*
 * Feeds timestamped PCM into a MediaCodec encoder on the caller's thread and drains the encoded
 * output to registered listeners in a background task. start creates and starts the codec from a
 * MediaFormat and launches the drain loop. notifyAudioFrame and signalAudioEnd queue input only
 * while runState is 1. The loop ends on an end-of-stream buffer or when stop sets runState to 2,
 * and then stops and releases the codec itself. start can be called again only after that loop's
 * Future is done.
 */
package com.fenvevo.android.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.fenvevo.android.base.MediaException;
import com.fenvevo.android.util.ExecutorUtils2;
import com.fenvevo.android.util.LogUtils2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

public class AudioEncoder {
    private MediaCodec codec;
    private int maxInputSize;
    private MediaFormat format;
    /**
     * 0 before start, 1 while encoding, and 2 once the drain loop should end or has ended.
     */
    private AtomicInteger runState=new AtomicInteger(0);
    private Future future;
    /**
     * Listeners are notified on the drain thread.
     */
    private ArrayList<OnAudioEncodeListener> listeners=new ArrayList<>();

    public void addListener(OnAudioEncodeListener listener) {
        listeners.add(listener);
    }

    public void notifyAudioFrame(long pts,byte[] data,boolean isKeyFrame){
        if (runState.get()!=1)return;
        // The whole array is queued with the given pts. Input arriving before start or after the
        // end is dropped.
        queueInput(0,data.length,data,pts,0);
    }

    public void signalAudioEnd(long pts){
        if (runState.get()!=1)return;
        // End of stream is sent as a zero-filled buffer of KEY_MAX_INPUT_SIZE bytes flagged
        // BUFFER_FLAG_END_OF_STREAM.
        queueInput(0,maxInputSize,new byte[maxInputSize],pts, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }


    /**
     * Copies data[start, start+length) into codec input buffers, splitting it when one buffer is
     * too small. Example: 10000 bytes into 4096-byte buffers go in as 4096, 4096 and 1808 bytes,
     * all with the same pts. dequeueInputBuffer(-1) waits without limit for a free buffer.
     */
    private void queueInput(int start,int length,byte[] data,long pts,int flags){
        if (data==null||data.length<=0)return;
        int index=codec.dequeueInputBuffer(-1);
        if (index>=0){
            ByteBuffer inputBuffer= codec.getInputBuffer(index);
            inputBuffer.clear();
            int size = length;
            if (inputBuffer.capacity() <  length){
                size = inputBuffer.capacity();
            }
            inputBuffer.put(data,start,size);
            codec.queueInputBuffer(index,0,size,pts,flags);
            // An end-of-stream input is sent only once, trimmed to one buffer.
            if (flags== MediaCodec.BUFFER_FLAG_END_OF_STREAM)return;
            if (size<length){
                queueInput(start + size, length - size, data, pts,flags);
            }
        }else {
            LogUtils2.logErrorMsg("inputAudioData: "+pts+" "+format.getInteger(MediaFormat.KEY_SAMPLE_RATE));
        }
    }

    private void run(){
        MediaCodec.BufferInfo info=new MediaCodec.BufferInfo();
        while (runState.get()==1){
            // The wait is up to 12000 µs, so a change of runState is seen within about 12 ms.
            int index=codec.dequeueOutputBuffer(info,12000);
            if (index<0){
                switch (index){
                    case MediaCodec.INFO_TRY_AGAIN_LATER:
                        continue;
                    // Listeners receive the encoder's output format when the codec reports it.
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                        MediaFormat mediaFormat=codec.getOutputFormat();
                        if (listeners.size()>0){
                            for (OnAudioEncodeListener o:listeners){
                                o.onAudioFormatChange(mediaFormat);
                            }
                        }
                        break;
                }
                continue;
            }
            // Codec-specific data buffers are released without being passed on.
            if ((info.flags& MediaCodec.BUFFER_FLAG_CODEC_CONFIG)!=0){
                codec.releaseOutputBuffer(index,false);
                continue;
            }
            ByteBuffer buffer=codec.getOutputBuffer(index);
            // Listeners must read buffer during the callback, because it goes back to the codec
            // right after.
            if (listeners.size()>0&&info.size>0){
                for (OnAudioEncodeListener l:listeners){
                    l.onAudioEncodeData(buffer,info);
                }
            }
            codec.releaseOutputBuffer(index,false);
            // End of stream is checked after that buffer's data is delivered, so its last bytes
            // still reach the listeners.
            if ((info.flags& MediaCodec.BUFFER_FLAG_END_OF_STREAM)!=0){
                LogUtils2.logDebugMsg("audio finish2");
                runState.set(2);
                if (listeners.size()>0){
                    for (OnAudioEncodeListener l:listeners){
                        l.onAudioEncodeFinish();
                    }
                }
                break;
            }
        }
        // Reached on end of stream or when stop has set runState to 2; the drain thread tears down
        // the codec.
        runState.set(2);
        codec.stop();
        codec.release();
        codec = null;
    }

    public void start(MediaFormat format) throws IOException {
        // A previous drain loop that is still running blocks a restart, even after runState has
        // left 1.
        if (runState.get()==1|| (future!=null&&!future.isDone())){
            throw new MediaException("encode is not finish");
        }
        this.codec=AudioCodecUtils.createEncoder(format,MediaCodec.CONFIGURE_FLAG_ENCODE);
        // Throws if the format lacks KEY_MAX_INPUT_SIZE; AudioCodecUtils.createMediaFormat always
        // sets it.
        this.maxInputSize=format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        this.format=format;
        codec.start();
        // Set after codec.start, so input that passes the runState check finds a started codec.
        runState.set(1);
        future= ExecutorUtils2.submitFixed(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName("audio-hard-encoder"+hashCode());
                AudioEncoder.this.run();
            }
        });
    }

    public void stop() {
        if (future!=null&&!future.isDone()){
            // Signals the loop to exit, which it notices within one 12 ms dequeue timeout. stop
            // waits only 10 ms before cancelling with an interrupt, and listeners get no
            // onAudioEncodeFinish on this path.
            runState.set(2);
            try {
                future.get(10, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                future.cancel(true);
            } catch (InterruptedException e) {
                future.cancel(true);
            } catch (ExecutionException e) {
                future.cancel(true);
            }
            if (future.isDone()){
                future=null;
            }
        }
    }
}
