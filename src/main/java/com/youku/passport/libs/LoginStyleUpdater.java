/*
 * Completes a login dialog style without overriding what the server sent. Each setter writes its
 * value only while that field is still unset, meaning a null or empty string or a colour of 0, and
 * returns the updater so calls can chain. The style passed in is changed in place, so the caller's
 * object and the result of build() are the same object. Because a value that has been set is never
 * replaced, the first value that fills a field is the one that stays.
 */
package com.youku.passport.libs;

import android.text.TextUtils;

/**
 * Fills the gaps of a login dialog's style with the app's defaults: each setter sets its text or
 * colour only where the server's style gave none. build() returns the completed style (a new one
 * when none was given).
 */
public class LoginStyleUpdater {

    /**
     * Never null: the constructor puts an empty style in place of null, so the setters need no
     * null checks.
     */
    private final LoginArgument.LoginStyle mStyle;

    public LoginStyleUpdater(LoginArgument.LoginStyle style) {
        // A null style is replaced by a fresh one with every field unset, so every default given
        // afterwards is taken.
        mStyle = style != null ? style : new LoginArgument.LoginStyle();
    }

    public LoginStyleUpdater setTitleText(String value) {
        // TextUtils.isEmpty is true for both null and "", so a server title of "" is replaced too;
        // for example, titleText "" with setTitleText("Sign in") ends as "Sign in", while "Hi"
        // stays "Hi".
        if (TextUtils.isEmpty(mStyle.titleText)) {
            // A null default leaves the field unset, so a later call to this setter can still fill
            // it.
            mStyle.titleText = value;
        }
        return this;
    }

    public LoginStyleUpdater setTitleContent(String value) {
        if (TextUtils.isEmpty(mStyle.titleContent)) {
            mStyle.titleContent = value;
        }
        return this;
    }

    public LoginStyleUpdater setSubTitleText(String value) {
        if (TextUtils.isEmpty(mStyle.subTitleText)) {
            mStyle.subTitleText = value;
        }
        return this;
    }

    public LoginStyleUpdater setSubTitleContent(String value) {
        if (TextUtils.isEmpty(mStyle.subTitleContent)) {
            mStyle.subTitleContent = value;
        }
        return this;
    }

    public LoginStyleUpdater setBtnText(String value) {
        if (TextUtils.isEmpty(mStyle.buttonText)) {
            mStyle.buttonText = value;
        }
        return this;
    }

    /**
     * The change* fields are filled separately from their plain counterparts; setting titleText
     * leaves changeTitleText as it was.
     */
    public LoginStyleUpdater setChangeTitleText(String value) {
        if (TextUtils.isEmpty(mStyle.changeTitleText)) {
            mStyle.changeTitleText = value;
        }
        return this;
    }

    public LoginStyleUpdater setChangeTitleContent(String value) {
        if (TextUtils.isEmpty(mStyle.changeTitleContent)) {
            mStyle.changeTitleContent = value;
        }
        return this;
    }

    public LoginStyleUpdater setChangeSubTitleText(String value) {
        if (TextUtils.isEmpty(mStyle.changeSubTitleText)) {
            mStyle.changeSubTitleText = value;
        }
        return this;
    }

    public LoginStyleUpdater setChangeSubTitleContent(String value) {
        if (TextUtils.isEmpty(mStyle.changeSubTitleContent)) {
            mStyle.changeSubTitleContent = value;
        }
        return this;
    }

    public LoginStyleUpdater setChangeBtnText(String value) {
        if (TextUtils.isEmpty(mStyle.changeButtonText)) {
            mStyle.changeButtonText = value;
        }
        return this;
    }

    /**
     * Colours are compared with 0 alone: a server titleIntColor of 0xFF000000 is kept, while 0
     * takes the default; a default of 0 leaves the field unset.
     */
    public LoginStyleUpdater setTitleColor(int color) {
        if (mStyle.titleIntColor == 0) {
            mStyle.titleIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setSubTitleColor(int color) {
        if (mStyle.subTitleIntColor == 0) {
            mStyle.subTitleIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setBtnBgColor(int color) {
        if (mStyle.buttonBgIntColor == 0) {
            mStyle.buttonBgIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setBtnTextColor(int color) {
        if (mStyle.buttonTextIntColor == 0) {
            mStyle.buttonTextIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setChangeSubTitleColor(int color) {
        if (mStyle.changeSubTitleIntColor == 0) {
            mStyle.changeSubTitleIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setInputBgColor(int color) {
        if (mStyle.inputBgIntColor == 0) {
            mStyle.inputBgIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setInputBorderColor(int color) {
        if (mStyle.inputBorderIntColor == 0) {
            mStyle.inputBorderIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setInputTextColor(int color) {
        if (mStyle.inputTextIntColor == 0) {
            mStyle.inputTextIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setRetryDefaultColor(int color) {
        if (mStyle.retryDefaultIntColor == 0) {
            mStyle.retryDefaultIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setRetryHighlightColor(int color) {
        if (mStyle.retryHighlightIntColor == 0) {
            mStyle.retryHighlightIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setVoiceCodeDefaultColor(int color) {
        if (mStyle.voiceCodeDefaultIntColor == 0) {
            mStyle.voiceCodeDefaultIntColor = color;
        }
        return this;
    }

    public LoginStyleUpdater setVoiceCodeHighlightColor(int color) {
        if (mStyle.voiceCodeHighlightIntColor == 0) {
            mStyle.voiceCodeHighlightIntColor = color;
        }
        return this;
    }

    /**
     * Returns the same style object every time, so setters called after build() still change the
     * style it returned.
     */
    public LoginArgument.LoginStyle build() {
        return mStyle;
    }
}
