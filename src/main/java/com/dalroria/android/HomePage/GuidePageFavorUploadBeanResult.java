/*
 * Reply of the favor upload, filled by fastjson in GuidePageFavorUploadBean.parseJson.
 */
package com.dalroria.android.HomePage;

public class GuidePageFavorUploadBeanResult {
    public int code;
    public String status;
}
