/*
 * Plain holder for one recognition callback: several output strings plus two flags, all set by
 * whoever produces the result.
 */
package com.yunos.tvhelper.asr.biz.main.jni;

public class RecogResult {
    public String out;
    public String asr_out;
    public String nlp_out;
    public String ds_out;
    public String results;
    public boolean finish;
    public boolean bstream_attached;
}
