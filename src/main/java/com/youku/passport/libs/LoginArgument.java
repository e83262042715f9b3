/*
 * Moves a login request between screens by writing each field into a Parcel and reading the fields
 * back in the same order. A Parcel carries no field names, so the Parcel constructor and
 * writeToParcel must list the fields in one shared sequence. The nested LoginStyle is written as
 * its own Parcelable, and extInfo travels as one serialized HashMap. Each class's CREATOR is what
 * the platform calls to rebuild it.
 */
package com.youku.passport.libs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * What the server hands the passport's invitation and SMS login dialogs: the account to sign in
 * (ytid, mobile, region, display texts, portrait), how (loginType, authCode, extInfo) and the
 * dialog's texts, colours and images (style). Travels between screens as a Parcelable.
 */
public class LoginArgument implements Parcelable {

    public String ytid;
    public String loginType;
    public String loginMobile;
    public String loginRegion;
    public boolean isLoginMobile;
    public String displayName;
    public String maskMobile;
    public String portrait;
    public String authCode;
    public HashMap<String, Object> extInfo;
    public LoginStyle style;

    /**
     * Leaves every field null, false or 0; callers fill the public fields directly.
     */
    public LoginArgument() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding, removing or moving a
     * field on only one side shifts every later read onto the wrong value.
     */
    protected LoginArgument(Parcel in) {
        ytid = in.readString();
        loginType = in.readString();
        loginMobile = in.readString();
        loginRegion = in.readString();
        // The boolean travels as an int: true is written as 1, and any non-zero int reads back as
        // true.
        isLoginMobile = in.readInt() != 0;
        displayName = in.readString();
        maskMobile = in.readString();
        portrait = in.readString();
        authCode = in.readString();
        // Unchecked cast: the stream gives back whatever map was written, or null when extInfo was
        // null.
        extInfo = (HashMap<String, Object>) in.readSerializable();
        // Passing the LoginStyle class loader lets the Parcel find the nested class when it
        // rebuilds the style; a null style reads back as null.
        style = in.readParcelable(LoginStyle.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ytid);
        dest.writeString(loginType);
        dest.writeString(loginMobile);
        dest.writeString(loginRegion);
        dest.writeInt(isLoginMobile ? 1 : 0);
        dest.writeString(displayName);
        dest.writeString(maskMobile);
        dest.writeString(portrait);
        dest.writeString(authCode);
        // Because the map goes through Java serialization, every value put in extInfo must itself
        // be serializable, or writing the parcel throws.
        dest.writeSerializable(extInfo);
        dest.writeParcelable(style, flags);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The platform finds this field by name to rebuild a LoginArgument from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<LoginArgument> CREATOR = new Creator<LoginArgument>() {
        @Override
        public LoginArgument createFromParcel(Parcel in) {
            return new LoginArgument(in);
        }

        @Override
        public LoginArgument[] newArray(int size) {
            return new LoginArgument[size];
        }
    };

    /** Texts, colours (0 = not given) and image URLs of a login dialog. */
    public static class LoginStyle implements Parcelable {
        public String titleText;
        public String titleContent;
        public String subTitleText;
        public String subTitleContent;
        public String buttonText;
        public String changeTitleText;
        public String changeTitleContent;
        public String changeSubTitleText;
        public String changeSubTitleContent;
        public String changeButtonText;
        public String backgroundImageUrl;
        public String closeIconImageUrl;
        /**
         * LoginStyleUpdater fills only the colours still left at 0, so a value set here before the
         * updater runs is kept.
         */
        public int titleIntColor;
        public int subTitleIntColor;
        public int buttonBgIntColor;
        public int buttonTextIntColor;
        public int changeSubTitleIntColor;
        public int inputBgIntColor;
        public int inputBorderIntColor;
        public int inputTextIntColor;
        public int retryDefaultIntColor;
        public int retryHighlightIntColor;
        public int voiceCodeDefaultIntColor;
        public int voiceCodeHighlightIntColor;

        public LoginStyle() {
        }

        /**
         * Twelve strings, then twelve ints, in the order writeToParcel writes them; the two lists
         * must change together.
         */
        protected LoginStyle(Parcel in) {
            titleText = in.readString();
            titleContent = in.readString();
            subTitleText = in.readString();
            subTitleContent = in.readString();
            buttonText = in.readString();
            changeTitleText = in.readString();
            changeTitleContent = in.readString();
            changeSubTitleText = in.readString();
            changeSubTitleContent = in.readString();
            changeButtonText = in.readString();
            backgroundImageUrl = in.readString();
            closeIconImageUrl = in.readString();
            titleIntColor = in.readInt();
            subTitleIntColor = in.readInt();
            buttonBgIntColor = in.readInt();
            buttonTextIntColor = in.readInt();
            changeSubTitleIntColor = in.readInt();
            inputBgIntColor = in.readInt();
            inputBorderIntColor = in.readInt();
            inputTextIntColor = in.readInt();
            retryDefaultIntColor = in.readInt();
            retryHighlightIntColor = in.readInt();
            voiceCodeDefaultIntColor = in.readInt();
            voiceCodeHighlightIntColor = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(titleText);
            dest.writeString(titleContent);
            dest.writeString(subTitleText);
            dest.writeString(subTitleContent);
            dest.writeString(buttonText);
            dest.writeString(changeTitleText);
            dest.writeString(changeTitleContent);
            dest.writeString(changeSubTitleText);
            dest.writeString(changeSubTitleContent);
            dest.writeString(changeButtonText);
            dest.writeString(backgroundImageUrl);
            dest.writeString(closeIconImageUrl);
            dest.writeInt(titleIntColor);
            dest.writeInt(subTitleIntColor);
            dest.writeInt(buttonBgIntColor);
            dest.writeInt(buttonTextIntColor);
            dest.writeInt(changeSubTitleIntColor);
            dest.writeInt(inputBgIntColor);
            dest.writeInt(inputBorderIntColor);
            dest.writeInt(inputTextIntColor);
            dest.writeInt(retryDefaultIntColor);
            dest.writeInt(retryHighlightIntColor);
            dest.writeInt(voiceCodeDefaultIntColor);
            dest.writeInt(voiceCodeHighlightIntColor);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The outer class's readParcelable call uses this to rebuild the style.
         */
        public static final Creator<LoginStyle> CREATOR = new Creator<LoginStyle>() {
            @Override
            public LoginStyle createFromParcel(Parcel in) {
                return new LoginStyle(in);
            }

            @Override
            public LoginStyle[] newArray(int size) {
                return new LoginStyle[size];
            }
        };
    }
}
