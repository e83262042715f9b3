/*
 * Holder with public fields for an update-check reply; Data carries target version, download URL,
 * update flag, type and description.
 */
package com.dalroria.android.HomePage;

public class UpdateResult {

    public String code;
    public Data data;
    public String status;

    public static class Data{
        public String update_to_version;
        public String download_url;
        public boolean is_update;
        public String update_type;
        public String desc;
    }
}
