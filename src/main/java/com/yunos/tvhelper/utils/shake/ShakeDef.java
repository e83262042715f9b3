package com.yunos.tvhelper.utils.shake;

/**
 * Types of the shake detection.
 */
public class ShakeDef {
    /** Hears one shake of the phone; detection is switched off before the call. */
    public interface IOnShakeListener {
        void onShaking();
    }
}
