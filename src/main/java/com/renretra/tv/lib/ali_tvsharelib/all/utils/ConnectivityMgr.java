/*
 * Gives one place to ask about network connectivity and maps each non-NONE ConnectivityType to an
 * InterfaceParams holding an integer sdk value and interface name prefixes. Listener registration
 * and the current type are passed straight to ConnectivityNotifier. This class creates that
 * singleton in its constructor and frees it in closeObj, so those calls need the ConnectivityMgr
 * instance alive. Interface names and descriptions come from NetworkInterfaces and read as "" when
 * there is no connectivity.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.utils;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.AppContext;
import com.renretra.tv.lib.ali_tvsharelib.all.connectivity.ConnectivityNotifier;
import com.renretra.tv.lib.ali_tvsharelib.all.connectivity.NetworkInterfaces;

import java.util.HashMap;
import java.util.Locale;

public class ConnectivityMgr
{
    public enum ConnectivityType
    {
        NONE,
        ETHERNET,
        WIFI,
        MOBILE,
        PPPOE;

        @NonNull
        public InterfaceParams param()
        {
            // NONE has no entry in mParams, and the lookup goes through getInstance, so the
            // singleton must exist.
            Preconditions.check(this != NONE);

            InterfaceParams p = ConnectivityMgr.getInstance()
                    .mParams.get(this);

            Preconditions.checkWithMsg("invalid type: " + this, p != null);

            return p;
        }
    }

    public interface IConnectivityListener
    {
        void onConnectivityChanged(ConnectivityType type);
    }

    public static class InterfaceParams
    {
        public final int sdkValue;
        private final String[] ifaceNames;

        InterfaceParams(int sdkValue, String... ifaceNames)
        {
            this.sdkValue = sdkValue;
            this.ifaceNames = ifaceNames;
        }

        @Override
        public String toString()
        {
            String name = "";
            for (String i : ifaceNames)
            {
                // For example, MOBILE prints as "[sdk val: 0, interface name: rmnet ccmni ]", with
                // a trailing space after the last name.
                name += i + " ";
            }
            return "[sdk val: " + sdkValue + ", interface name: " +  name + "]";
        }

        public boolean matchesInterface(String iface)
        {
            boolean ok = false;

            // Null or invalid names never match.
            if (StringUtils2.isValidStr(iface))
            {
                ok = false;

                for (String n : ifaceNames)
                {
                    // Only the given name is lower-cased, using Locale.US so the result does not
                    // depend on the device language; "WLAN0" becomes "wlan0" and matches the
                    // "wlan" prefix.
                    if (iface.toLowerCase(Locale.US).startsWith(n))
                    {
                        ok = true;
                        break;
                    }
                }
            }

            return ok;
        }
    }

    private String tag()
    {
        return Logger2.tagOf(this);
    }

    private HashMap<ConnectivityType, InterfaceParams> mParams
            = new HashMap<>();

    private static ConnectivityMgr instance;

    public static void createInst()
    {
        Preconditions.check(instance == null);

        instance = new ConnectivityMgr();
    }

    public static void freeInstIf()
    {
        ConnectivityMgr o = instance;
        if (o != null)
        {
            instance = null;
            o.closeObj();
        }
    }

    public static ConnectivityMgr getInstance()
    {
        Preconditions.check(instance != null);
        return instance;
    }

    private ConnectivityMgr()
    {
        Logger2.i(tag(), "hit");

        // Params are filled before the notifier is created.
        initParams();
        ConnectivityNotifier.createInst();
    }

    private void closeObj()
    {
        Logger2.i(tag(), "hit");

        ConnectivityNotifier.freeInstIf();
    }

    public void addConnectivityListener(IConnectivityListener l)
    {
        ConnectivityNotifier.getInstance().register(l);
    }

    public void removeConnectivityListener(IConnectivityListener l)
    {
        ConnectivityNotifier.getInstance().unregister(l);
    }

    public ConnectivityType getConnectivityType()
    {
        return ConnectivityNotifier.getInstance().getConnectivityType();
    }

    public boolean isConnected()
    {
        return getConnectivityType() != ConnectivityType.NONE;
    }

    public String getInterfaceName(ConnectivityType type)
    {
        // Returns whatever NetworkInterfaces.getIpAddress yields for the type.
        String iface = NetworkInterfaces.getIpAddress(type);
        return iface;
    }

    public String getCurrentInterfaceName()
    {
        ConnectivityType type = getConnectivityType();
        return type != ConnectivityType.NONE ? getInterfaceName(type) : "";
    }

    public String getInterfaceDescription(ConnectivityType type)
    {
        // Returns whatever NetworkInterfaces.getGatewayAddress yields for the type.
        String desc = NetworkInterfaces.getGatewayAddress(type);
        return desc;
    }

    public String getCurrentInterfaceDescription()
    {
        ConnectivityType type = getConnectivityType();
        return type != ConnectivityType.NONE ? getInterfaceDescription(type) : "";
    }

    private void initParams()
    {
        mParams.put(ConnectivityType.ETHERNET, new InterfaceParams(9, "eth"));
        mParams.put(ConnectivityType.WIFI, new InterfaceParams(1, "wlan"));
        mParams.put(ConnectivityType.MOBILE, new InterfaceParams(0, "rmnet", "ccmni"));
        // PPPOE gets -1 as its sdk value when the reflective read fails.
        mParams.put(ConnectivityType.PPPOE, new InterfaceParams(readPppoeSdkValue(), "ppp"));
    }

    /**
     * Reads the vendor TYPE_PPPOE constant by reflection, -1 if absent
     */
    private int readPppoeSdkValue()
    {
        int val = -1;

        try
        {
            // ReflectUtil uses getDeclaredField on the runtime class of the ConnectivityManager
            // instance, so a TYPE_PPPOE declared only in a superclass is not found and the value
            // stays -1.
            val = ReflectUtil.getIntField(
                    AppContext.getConnectivityManager(),
                    AppContext.getConnectivityManager().getClass(),
                    "TYPE_PPPOE");
        }
        catch (IllegalAccessException | NoSuchFieldException e)
        {
            Logger2.w(tag(),
                    "get TYPE_PPPOE failed");
        }

        Logger2.i(tag(), "pppoe sdk value is: " + val);

        return val;
    }
}
