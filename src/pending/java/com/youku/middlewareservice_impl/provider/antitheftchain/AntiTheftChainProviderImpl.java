/*
 * Builds a request from the caller's arguments and asks the CellItem singleton for a key. The
 * ccode, ctype and context are copied over, and utdid and vid are taken from the ext map. The
 * provider's client-type enum is mapped onto the library's own enum.
 */
package com.youku.middlewareservice_impl.provider.antitheftchain;

import android.content.Context;

import androidx.annotation.Keep;

import com.youku.antitheftchain.exception.AntiTheftChainException;
import com.youku.antitheftchain.interfaces.CellItem;
import com.youku.antitheftchain.interfaces.BitStreamInfo;
import com.youku.middlewareservice.provider.antitheftchain.AntiTheftChainProvider;

import java.util.HashMap;

/**
 * 防盗链码Provider实现
 */
@Keep
public class AntiTheftChainProviderImpl implements AntiTheftChainProvider {

    @Override
    public String getAntiTheftChainKey(AntiTheftChainClientType type, String ctype, String ccode, Context context, HashMap ext) {

        BitStreamInfo bitStreamInfo = new BitStreamInfo();
        bitStreamInfo.setMode(0);
        bitStreamInfo.setCcode(ccode);
        bitStreamInfo.setCtype(ctype);
        bitStreamInfo.setContext(context);

        // ext must be non-null. A missing utdid or vid key reaches the request as the text "null"
        // through String.valueOf.
        bitStreamInfo.setUtdid(String.valueOf(ext.get("utdid")));
        bitStreamInfo.setVid(String.valueOf(ext.get("vid")));

        // Compared by identity, so any other value, including null, maps to Unknown.
        if (type == AntiTheftChainClientType.External) {
            bitStreamInfo.setClientType(com.youku.antitheftchain.interfaces.AntiTheftChainClientType.External);
        } else if (type == AntiTheftChainClientType.Internal) {
            bitStreamInfo.setClientType(com.youku.antitheftchain.interfaces.AntiTheftChainClientType.Internal);
        } else {
            bitStreamInfo.setClientType(com.youku.antitheftchain.interfaces.AntiTheftChainClientType.Unknown);
        }

        String ckey = null;
        // Only AntiTheftChainException is caught, and in that case the stack trace is printed and
        // null is returned. Other runtime exceptions propagate to the caller.
        try {
            ckey = CellItem.getInstance().getCkey(bitStreamInfo);
        } catch (AntiTheftChainException e) {
            e.printStackTrace();
        }

        return ckey;
    }


}
