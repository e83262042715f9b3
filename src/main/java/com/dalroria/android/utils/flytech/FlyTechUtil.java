/*
 * Wraps the iFlytek SpeechEvaluator to score spoken English against a reference text and report
 * one score through a FlyTechCallback. init must run first: it registers the SDK utility, creates
 * the evaluator and stores the callback that every later outcome uses. evaluate builds the tagged
 * text and category, applies a fixed parameter set and starts a session. When audio bytes are
 * given, it writes them all and closes the session, and the results arrive later in
 * evaluatorListener. stop, cancel and onDestroy act on the same evaluator field, so after
 * onDestroy nulls it they need init to be called again.
 */
package com.dalroria.android.utils.flytech;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechEvaluator;
import com.iflytek.cloud.SpeechUtility;
import com.dalroria.android.utils.flytech.result.Result;

public class FlyTechUtil {
    private static final String TAG = FlyTechUtil.class.getSimpleName();
    private SpeechEvaluator evaluator;
    private FlyTechCallback callback;

    public interface FlyTechCallback {
        void onResult(float score);
        void onError();
    }

    public void init(Context context, final FlyTechCallback callback) {
        StringBuffer param = new StringBuffer();
        param.append("appid=YOUR_APP_ID");
        param.append(",");
        SpeechUtility.createUtility(context, param.toString());
        evaluator = SpeechEvaluator.createEvaluator(context, new InitListener() {

            @Override
            public void onInit(int code) {
                Log.d(TAG, "on init");
            }
        });
        // This is the field that both evaluatorListener and evaluate report to, so a later init
        // redirects every later session.
        this.callback = callback;
    }

    /**
     * One listener is shared by every session. Partial results are ignored and only the final one
     * (isLast true) is parsed, so a session ends in one onResult or onError call, plus onError for
     * any SDK error.
     */
    private final EvaluatorListener evaluatorListener = new EvaluatorListener() {

        @Override
        public void onResult(EvaluatorResult result, boolean isLast) {
            Log.d(TAG, "evaluator result :" + isLast);

            if (isLast) {
                // Concatenating with "" turns a null result string into the text "null" instead of
                // passing null to the parser.
                String resultStr = "" + result.getResultString();
                ResultParser resultParser = new ResultParser();
                Result r = resultParser.parse(resultStr);

                // A null parse is reported as an error rather than a score.
                if (null != r) {
                    callback.onResult(r.gi);
                } else {
                    callback.onError();
                }
            }
        }

        @Override
        public void onError(SpeechError error) {
            Log.e(TAG, "evaluator error " + error.toString());
            callback.onError();
        }

        @Override
        public void onBeginOfSpeech() {
            Log.d(TAG, "evaluator begin");
        }

        @Override
        public void onEndOfSpeech() {
            Log.d(TAG, "evaluator stoped");
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Log.d(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // Only this event type is handled, to log the session id from the bundle.
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
                Log.d(TAG, "session id =" + sid);
            }
        }
    };

    /**
     * type picks the tag and category: "word" gives "[word]\n" plus content with read_word,
     * "sentence" gives "[content]\n" with read_sentence, and any other value, null included, falls
     * back to read_chapter. For example, type "word" with content "apple" sends "[word]\napple".
     */
    public void evaluate(Context context, byte[] data, String content, String type, boolean mp3) {
        String text;
        String category;
        if ("word".equals(type)) {
            text = "[word]\n" + content;
            category = "read_word";
        } else if ("sentence".equals(type)) {
            text = "[content]\n" + content;
            category = "read_sentence";
        } else {
            text = "[content]\n" + content;
            category = "read_chapter";
        }

        // Parameters are set again on every call, so each session uses this call's mp3 flag and
        // category.
        configureEvaluator(context, mp3, category);

        int ret = evaluator.startEvaluating(text, null, evaluatorListener);
        // A nonzero start code goes to onError, and no audio is written.
        if (ret != 0) {
            callback.onError();
        } else {
            // The whole buffer is written in one call and the session is stopped at once so the
            // listener can get its final result. With null data the session stays open until stop
            // or cancel.
            if (data != null) {
                // Short pause before feeding the recorded audio
                try {
                    new Thread();
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    Log.d(TAG, "InterruptedException :" + e);
                }
                evaluator.writeAudio(data, 0, data.length);
                evaluator.stopEvaluating();
            }
        }
    }

    public void stop() {
        // Only an active session is stopped, so calling stop with none running does nothing.
        if (evaluator.isEvaluating()) {
            evaluator.stopEvaluating();
        }
    }

    public void cancel() {
        evaluator.cancel();
    }

    public void onDestroy() {
        if (null != evaluator) {
            evaluator.destroy();
            evaluator = null;
        }
    }

    private void configureEvaluator(Context context, boolean mp3, String category) {
        evaluator.setParameter("ent", "en_vip");
        evaluator.setParameter("subject", "ise");
        evaluator.setParameter("plev", "0");
        evaluator.setParameter("ise_unite", "1");
        evaluator.setParameter("rst", "entirety");
        evaluator.setParameter("extra_ability", "syll_phone_err_msg;pitch;multi_dimension");
        evaluator.setParameter("language", "en_us");
        evaluator.setParameter("category", category);
        evaluator.setParameter("text_encoding", "utf-8");
        evaluator.setParameter("vad_bos", "5000");
        evaluator.setParameter("vad_eos", "1800");
        evaluator.setParameter("speech_timeout", "-1");
        evaluator.setParameter("result_level", "complete");
        // mp3 only chooses the aue value, lame when true and opus otherwise. All other values are
        // the same for every session.
        if (mp3) {
            evaluator.setParameter("aue", "lame");
        } else {
            evaluator.setParameter("aue", "opus");
        }
        evaluator.setParameter("audio_format", "wav");
        // Every session uses the same ise.wav path in the app cache directory.
        evaluator.setParameter("ise_audio_path", context.getCacheDir().getAbsolutePath() + "/" + "ise.wav");
        evaluator.setParameter("audio_source", "-1");
    }

}
