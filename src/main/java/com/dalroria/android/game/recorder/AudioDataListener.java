/*
 * Empty callbacks for recorder events: errors, start and stop, PCM short or byte data, file open
 * and close, and voice volume. Callers override only the methods they need.
 */
package com.dalroria.android.game.recorder;

public class AudioDataListener {
    public void onError(int code,String message){

    }
    public void onStart(){

    }
    public void onShortData(short[] shortData,int size){

    }
    public void onInterleavedShortData(short[] shortData,int size){

    }
    public void onFileOpened(String path){

    }
    public void onFileClosed(String path){

    }
    public void onStopRecording(){

    }
    public void onVoiceVolume(int volume){

    }
    public void onByteData(byte[] buffer){

    }
}
