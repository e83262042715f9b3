/*
 * Shared types for the NIO device layer: the listener a device notifies when an op finishes, and
 * the result record an op handler fills.
 */
package com.renretra.tv.lib.ali_tvsharelib.all.nioasynsock;

class NioDef {
    public interface INioDevListener {    // call me from nio thread, do not block too long
        void onNioOpComplete_nioThread(int op, NioDef.OpResult result);
    }

    static class OpResult {
        void setResult(boolean succ) {
            status = succ ? NioOpStat.succ : NioOpStat.failed;
        }

        void setUnfinished() {
            status = NioOpStat.unfinished;
        }

        NioOpStat getStatus() {
            return status;
        }

        private NioOpStat status;
        /**
         * Set by handlers that finish; NioTcpDev puts the transferred buffer here.
         */
        Object payload;
        Object spare;
    }

    public enum NioOpStat {failed, succ, unfinished}
}
