/*
 * Confirmation for a player command: its sid, the device utdid and an execute result of "success"
 * or "failure", plus stype.
 */
package com.youku.player.accs;

public class PlayerCommandConfirm {
    public static final String EXECUTE_FAILURE = "failure";
    public static final String EXECUTE_SUCCESS = "success";
    public CommandConfirm data = new CommandConfirm();
    public int stype;

    static class CommandConfirm {
        public String excute;
        public String sid;
        public String utdid;

        CommandConfirm() {
        }
    }
}
