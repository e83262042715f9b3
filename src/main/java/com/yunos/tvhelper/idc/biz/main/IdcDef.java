package com.yunos.tvhelper.idc.biz.main;

/**
 * Types of the TV control link's module layer.
 */
class IdcDef {
    /** What the TV announced about one of its modules: its id on the link, version and extra properties. */
    static class IdcModuleProp {
        int mID;
        int mVer;
        String mExtProp;

        @Override
        public String toString() {
            return "id: " + mID + ", ver: " + mVer + ", ext: " + mExtProp;
        }
    }
}
