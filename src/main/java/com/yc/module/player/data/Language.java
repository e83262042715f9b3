/*
 * Parcelable holder for one language option of a video: display text, the vid for that language, a
 * language code and a selected flag. writeToParcel and the Parcel constructor handle the fields in
 * one fixed order, selected as an int, then lang, vid and langCode, and CREATOR rebuilds instances
 * through that constructor.
 */
package com.yc.module.player.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class Language implements Parcelable {

  /**
   * Hook checked by writeToParcel and describeContents; the Parcel constructor does not check it.
   */
  private static transient  IpChange $ipChange;
    public String lang = null;  //语言
    public String vid = null;
    /**
     * Sent through a Parcel as the int 1 or 0, since Parcel writes are int-based here.
     */
    public boolean selected = false;
    public String langCode;

    public Language() {
    }

    /**
     * Reads must follow writeToParcel's order exactly; swapping two reads would put, say, the vid
     * value into lang. Any int other than 1 reads back as false.
     */
    public Language(Parcel in) {
        selected = in.readInt() == 1;
        lang = in.readString();
        vid = in.readString();
        langCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
         if (AndroidInstantRuntime.support($ipChange, "3154")) {
     $ipChange.ipc$dispatch("3154", new Object[]{this, out, flags});
   }else{
        // true becomes 1 and false becomes 0, matching the == 1 test in the constructor.
        out.writeInt((selected == true) ? 1 : 0);
        out.writeString(lang);
        out.writeString(vid);
        out.writeString(langCode);
    }
    }

    @Override
    public int describeContents() {
         if (AndroidInstantRuntime.support($ipChange, "3151")) {
      return (int) $ipChange.ipc$dispatch("3151", new Object[]{this});
    }else{
      // Returning 0 flags no special contents such as file descriptors.
      return 0;
    }
    }

    // CREATOR 的名字必须是这个
    public static final Creator<Language> CREATOR = new Creator() {

        // CREATOR's own hook, separate from the enclosing class's.
        private static transient IpChange $ipChange;

        public Language[] newLanguageArray(int size) {
             if (AndroidInstantRuntime.support($ipChange, "3145")) {
      return (Language[]) $ipChange.ipc$dispatch("3145", new Object[]{this, size});
    }else{
          return new Language[size];
        }
        }

        public Language fromParcel(Parcel in) {
             if (AndroidInstantRuntime.support($ipChange, "3143")) {
      return (Language) $ipChange.ipc$dispatch("3143", new Object[]{this, in});
    }else{
          return new Language(in);
        }
        }

        // Creator is used raw here, so these overrides return Object and Object[]; the typed
        // helpers produce the actual Language values.
        @Override
        public Object createFromParcel(Parcel source) {
           return fromParcel(source);
        }

        @Override
        public Object[] newArray(int size) {
             // Slots in the returned array start as null.
             return newLanguageArray(size);
        }
    };
}
