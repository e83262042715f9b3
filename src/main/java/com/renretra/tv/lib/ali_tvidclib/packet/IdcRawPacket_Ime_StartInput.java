/*
 * Moves the setup of a text-input field between an Android EditorInfo on one side and an EditText
 * on the other. retrieveAttributes captures input type, IME options, action id and label, hint and
 * current text. The packet is then serialized either over the wire through param_encode or through
 * an Android Parcel, and assignAttributesToEditText applies the same values to an EditText. Both
 * forms write the six fields in the same order, and each reader must read them in that order. No
 * JSON payload is involved, so param_preEncode has nothing to do.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ByteBufPacketUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;

import java.nio.ByteBuffer;

public class IdcRawPacket_Ime_StartInput extends BaseIdcPacket implements Parcelable {

    private int     mInputType;
    private int     mOptions;
    private int     mActionId;
    private String  mActionLabel;
    private String  mHintText;
    private String  mExistedText;

    public IdcRawPacket_Ime_StartInput() {
        super(10600);
    }

    @Override
    public void param_preEncode() {
    }

    @Override
    public int param_length() {
        // Three 4-byte ints followed by three strings sized by ByteBufPacketUtil. This must stay
        // in step with the write order in param_encode.
        return
                (//fields
                        4 + 4 + 4 +
                                ByteBufPacketUtil.stringLength(mActionLabel) +
                                ByteBufPacketUtil.stringLength(mHintText) +
                                ByteBufPacketUtil.stringLength(mExistedText));
    }

    @Override
    public void param_encode(ByteBuffer buf) {
        buf.putInt(mInputType);
        buf.putInt(mOptions);
        buf.putInt(mActionId);
        ByteBufPacketUtil.writeString(mActionLabel, buf);
        ByteBufPacketUtil.writeString(mHintText, buf);
        ByteBufPacketUtil.writeString(mExistedText, buf);
    }

    @Override
    public boolean param_decode(ByteBuffer buf) {
        mInputType = buf.getInt();
        mOptions = buf.getInt();
        mActionId = buf.getInt();
        // Strings are read in the order param_encode writes them: action label, hint, then
        // existing text.
        mActionLabel = ByteBufPacketUtil.readString(buf);
        mHintText = ByteBufPacketUtil.readString(buf);
        mExistedText = ByteBufPacketUtil.readString(buf);
        return true;
    }

    @Override
    public String param_toString() {
        return ("inputType=0x" + Integer.toHexString(mInputType)
                + ", options=0x" + Integer.toHexString(mOptions)
                + ", action id: " + mActionId
                + ", action lable: " + mActionLabel
                + ", hint: " + mHintText
        );
    }

    public void retrieveAttributes(EditorInfo attrib, String prevText) {
        mInputType = attrib.inputType;
        mOptions = attrib.imeOptions;
        mActionId = attrib.actionId;

        // Label and hint are copied only when non-empty, so a blank value in EditorInfo leaves
        // whatever the field already held unchanged.
        if (StrUtil.isNotEmpty(attrib.actionLabel)) {
            mActionLabel = attrib.actionLabel.toString();
        }
        if (StrUtil.isNotEmpty(attrib.hintText)) {
            mHintText = attrib.hintText.toString();
        }
        mExistedText = prevText;
    }

    public void assignAttributesToEditText(EditText editText) {
        editText.setInputType(mInputType);
        editText.setImeOptions(mOptions);
        // setHint runs even when the hint is null, which clears any hint already set on the view.
        editText.setHint(mHintText);
        if (StrUtil.isNotEmpty(mActionLabel)) {
            // The action id is applied only together with a non-empty label; without a label the
            // EditText keeps its own action id.
            editText.setImeActionLabel(mActionLabel, mActionId);
        }
        editText.setText(mExistedText);
        // Places the cursor at the end of the restored text; for example, "hello" puts it after 5
        // characters.
        if (StrUtil.isNotEmpty(mExistedText)) {
            editText.setSelection(mExistedText.length());
        }
    }


    /**
     * Rebuilds a packet from a Parcel through the private constructor, which first runs the
     * no-argument constructor so the base class gets the same constant as a wire-built packet.
     */
    public static final Creator<IdcRawPacket_Ime_StartInput> CREATOR = new Creator() {

        @Override
        public IdcRawPacket_Ime_StartInput createFromParcel(Parcel parcel) {
            return new IdcRawPacket_Ime_StartInput(parcel);
        }

        @Override
        public IdcRawPacket_Ime_StartInput[] newArray(int size) {
            return new IdcRawPacket_Ime_StartInput[size];
        }
    };

    private IdcRawPacket_Ime_StartInput(Parcel parcel) {
        this();
        this.readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Field order here must match readFromParcel exactly, since Parcel values are read back
        // positionally.
        out.writeInt(mInputType);
        out.writeInt(mOptions);
        out.writeInt(mActionId);
        out.writeString(mActionLabel);
        out.writeString(mHintText);
        out.writeString(mExistedText);
    }

    private void readFromParcel(Parcel in) {
        mInputType = in.readInt();
        mOptions = in.readInt();
        mActionId = in.readInt();
        mActionLabel = in.readString();
        mHintText = in.readString();
        mExistedText = in.readString();
    }

}
