/*
 * Turns the packet ID read from a received header into a new, empty packet object of the matching
 * class, which the caller then fills through decode. Each call to create builds a fresh instance,
 * so two received packets never share one object's fields. An ID with no case here is unknown to
 * the caller, and isValidType answers from the same switch, so adding a packet type takes one new
 * case in create and nothing else here.
 */
package com.renretra.tv.lib.ali_tvidclib.packet;

/** Makes the packet object for a received packet ID. */
public class IdcPacketFactory {
    public static boolean isValidType(int packetID) {
        // Builds a packet only to see whether one comes back and then drops it, so its answer
        // always matches create's switch.
        return create(packetID) != null;
    }

    /** A new empty packet of the ID's type, or null for an ID it does not know. */
    public static BaseIdcPacket create(int packetID) {
        // decode on the returned object returns false unless the header's ID equals the ID that
        // class passed to its constructor, so a case here that names the wrong class makes every
        // packet of that ID fail to decode.
        switch (packetID) {
            case 10000:
                return new IdcPacket_LoginReq();
            case 10100:
                return new IdcPacket_LoginResp();
            case 10200:
                return new IdcPacket_HeartBeat();
            case 10500:
                return new IdcRawPacket_OpCmd_Key();
            case 10600:
                return new IdcRawPacket_Ime_StartInput();
            case 10800:
                return new IdcRawPacket_Ime_TextChange();
            case 10900:
                return new IdcRawPacket_Ime_Action();
            case 11000:
                return new IdcRawPacket_DevInfoUpdate_DevName();
            case 11100:
                return new IdcRawPacket_DevInfoUpdate_DdhParam();
            case 11200:
                return new IdcRawPacket_OpCmd_Multitouch();
            case 20000:
                return new IdcPacket_ModuleAvailability();
            case 20100:
                return new IdcPacket_VConnData();
            case 20200:
                return new IdcPacket_VConnSyn();
            case 20300:
                return new IdcPacket_VConnFin();
            case 20500:
                return new IdcPacket_Cmd_PackageInfo_Req();
            case 20600:
                return new IdcPacket_Cmd_PackageInfo_Resp();
            case 20700:
                return new IdcPacket_Cmd_PathInfo_Req();
            case 20800:
                return new IdcPacket_Cmd_PathInfo_Resp();
            case 20900:
                return new IdcPacket_Cmd_ScreenShot_Req();
            case 21000:
                return new IdcPacket_Cmd_ScreenShot_Resp();
            case 21100:
                return new IdcPacket_Cmd_SysProp_Req();
            case 21200:
                return new IdcPacket_Cmd_SysProp_Resp();
            // Callers of create must test for null before calling decode.
            default:
                return null;
        }
    }
}
