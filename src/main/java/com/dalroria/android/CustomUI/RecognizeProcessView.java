/*
 * Shows a fixed-size dialog with a looping frame animation while a voice recognition runs through
 * the VoiceRecognizer singleton. The dialog also offers a close button, which cancels the
 * recognition, and a complete button, which stops it. startRecognition checks the phone call
 * state, shows the dialog and starts recognizing. A process listener times each recording and
 * reports it through ViewCallback, and it shows and hides a loading view. A registered
 * PhoneStateListener cancels the dialog when a call rings or goes off hook. dismiss releases the
 * animation, the listening and the context, and startRecognition rebuilds them before a later
 * show.
 */
package com.dalroria.android.CustomUI;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.draralor.voiceRecognize.RecognizeListener;
import com.draralor.voiceRecognize.RecognizeProcessListener;
import com.draralor.voiceRecognize.VoiceRecognizer;
import com.dalroria.android.R;
import com.dalroria.android.DalroRiaApplication;

public class RecognizeProcessView extends AlertDialog implements View.OnClickListener {

    static final String TAG = RecognizeProcessView.class.getSimpleName();

    ImageView processAnimation, closeButton, completeButton;
    View background;
    Loading loadingView;
    /**
     * Used for dimensions, frames and the telephony service; dismiss sets it to null and
     * startRecognition sets it again from getContext().
     */
    Context context;
    AnimationDrawable frameAnimation;

    /**
     * Eighteen frames at 100 ms each give a loop of 1.8 seconds.
     */
    int frameResources[] = {
            R.drawable.recognize_001,
            R.drawable.recognize_002,
            R.drawable.recognize_003,
            R.drawable.recognize_004,
            R.drawable.recognize_005,
            R.drawable.recognize_006,
            R.drawable.recognize_007,
            R.drawable.recognize_008,
            R.drawable.recognize_009,
            R.drawable.recognize_010,
            R.drawable.recognize_011,
            R.drawable.recognize_012,
            R.drawable.recognize_013,
            R.drawable.recognize_014,
            R.drawable.recognize_015,
            R.drawable.recognize_016,
            R.drawable.recognize_017,
            R.drawable.recognize_018
    };

    /**
     * Replaced on every startRecognition that passes the call-state check.
     */
    ViewCallback callback = null;
    /**
     * -1 means no recording is being timed; onStartRecording sets it and onStopRecording resets it
     * after reporting.
     */
    long recognizeStartTime = -1;

    public interface ViewCallback {
        /**
         * Receives the milliseconds between onStartRecording and onStopRecording.
         */
        void onRecognizeDuration(long duration);
    }

    public RecognizeProcessView(@NonNull Context context) {
        this( context, R.style.RecognizeDialog );
    }

    public RecognizeProcessView(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Runs on the first show, from super.show() inside startRecognition, so the animation and
     * listening set up here are already present on that first show.
     */
    @Override
    public void onCreate( Bundle p_saveBundle )
    {
        super.onCreate( p_saveBundle );
        setContentView(R.layout.layout_process_view);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;

        // getDimension returns pixels as a float and the cast truncates them; the window is then
        // centered at that size.
        lp.width = (int) context.getResources().getDimension(R.dimen.recognize_parent_width);
        lp.height = (int) context.getResources().getDimension(R.dimen.recognize_parent_height);
        getWindow().setAttributes(lp);

        // initViews must come before initAnimation, which puts the drawable into processAnimation.
        initViews();
        initAnimation();
        closeButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        startPhoneStateListening();
    }

    private void initViews() {
        background = findViewById(R.id.background);
        processAnimation = (ImageView) findViewById(R.id.proccessAnimation);
        completeButton = (ImageView) findViewById(R.id.complete);
        closeButton = (ImageView) findViewById(R.id.processClose);
        loadingView = (Loading) findViewById(R.id.recognize_loading);
    }

    /**
     * While a call rings or is active, nothing happens: the dialog is not shown, recognition does
     * not start and the previous callback stays; the call state read here is kept in callState.
     */
    public void startRecognition( RecognizeListener listener, ViewCallback callback ) {
        if ( context == null ) {
            context = getContext();
        }
        // Recognition only starts while no phone call is active
        if ( ( this.callState = getPhoneCallState() ) == TelephonyManager.CALL_STATE_IDLE ) {
            super.show();
            // On the first show onCreate has just built the animation, so this block is skipped;
            // after a dismiss frameAnimation is null and the animation and listening are rebuilt
            // here.
            if ( frameAnimation == null ) {
                initAnimation();
                startPhoneStateListening();
            }
            this.callback = callback;
            VoiceRecognizer.getInstance().startRecognize( DalroRiaApplication.mApp, listener, recognizeProcessListener );
        }
    }

    private void initAnimation() {
        frameAnimation = new AnimationDrawable();
        // A frame that fails to load is logged and ends the loop, and the frames added before it
        // stay in the animation.
        try {
            for ( int i = 0; i < frameResources.length; ++i ) {
                frameAnimation.addFrame( context.getResources().getDrawable( frameResources[i] ), 100);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        frameAnimation.setOneShot(false);
        processAnimation.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }

    private void stopAnimation() {
        if ( frameAnimation != null ) {
            frameAnimation.stop();
        }
    }

    @Override
    public void onClick( View p_view ) {
        // Close cancels and closes the dialog; complete only asks the recognizer to stop and
        // leaves the dialog open.
        int id = p_view.getId();
        if ( id == R.id.processClose ) {
            cancel();
        } else if ( id == R.id.complete ) {
            VoiceRecognizer.getInstance().stopRecognize();
        }
    }

    @Override
    public void dismiss() {
        // Listening must stop before context is cleared, because listenPhoneState reads context.
        // startRecognition restores context, the animation and the listening before a later show.
        stopAnimation();
        stopPhoneStateListening();
        // A null frameAnimation is what startRecognition checks to decide on rebuilding.
        frameAnimation = null;
        context = null;
        super.dismiss();
    }

    @Override
    public void cancel() {
        // Dialog.cancel() dismisses the dialog, so this also runs the dismiss override above; the
        // phone listener reaches this path too.
        VoiceRecognizer.getInstance().cancelRecognize();
        super.cancel();
    }

    public void showLoading() {
        if ( loadingView != null ) {
            loadingView.setVisibility( View.VISIBLE );
        }
    }

    public void hideLoading() {
        if ( loadingView != null ) {
            loadingView.setVisibility( View.GONE );
        }
    }

    private RecognizeProcessListener recognizeProcessListener = new RecognizeProcessListener() {

        @Override
        public void onVoiceVolume( int volume ) {

        }

        @Override
        public void onStopRecording() {
            // The loading view stays visible from the end of recording until onStopRecognizing
            // hides it.
            showLoading();
            // For example, a start at 1000 ms and a stop at 3500 ms report 2500; the reset keeps a
            // second stop without a new start from reporting again.
            if ( recognizeStartTime != -1 && callback != null ) {
                callback.onRecognizeDuration( System.currentTimeMillis() - recognizeStartTime );
                recognizeStartTime = -1;
            }
        }

        @Override
        public void onStopRecognizing() {
            hideLoading();
        }

        @Override
        public void onStartRecording() {
            recognizeStartTime = System.currentTimeMillis();
        }

        @Override
        public void onStartRecognizing() {

        }
    };

    /**
     * Registered on each show through startRecognition and unregistered in dismiss.
     */
    RecognizeProcessViewPhoneStateListener phoneStateListener = new RecognizeProcessViewPhoneStateListener();
    /**
     * Last known call state, written by startRecognition and by the phone listener.
     */
    int callState = TelephonyManager.CALL_STATE_IDLE;

    public void startPhoneStateListening() {
        listenPhoneState( PhoneStateListener.LISTEN_CALL_STATE );
    }

    public void stopPhoneStateListening() {
        listenPhoneState( PhoneStateListener.LISTEN_NONE );
    }

    private void listenPhoneState( int p_event ) {
        // Failures, including a NullPointerException when context has been cleared, are only
        // logged, so listening can silently stay off.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
            telephonyManager.listen( phoneStateListener, p_event );
        } catch (Exception e) {
            Log.d(TAG, "init phoneStateListener fail");
        }
    }

    /**
     * If the lookup fails, the state falls back to idle, so recognition is allowed to start.
     */
    private int getPhoneCallState() {
        int state = TelephonyManager.CALL_STATE_IDLE;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService( Context.TELEPHONY_SERVICE );
            state = telephonyManager.getCallState();
        } catch (Exception e) {
            Log.d(TAG, "get phoneState fail");
        }
        return state;
    }

    class RecognizeProcessViewPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged( int state, String p_number ) {
            // An incoming or active call aborts the recognition
            switch ( state ) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    cancel();
                    break;
                default:
                    break;
            }
            callState = state;
        }
    }

}
