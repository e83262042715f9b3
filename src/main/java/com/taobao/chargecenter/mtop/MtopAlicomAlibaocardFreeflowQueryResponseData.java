/*
 * Public fields of the free-flow query result; date is a primitive long, so it reads 0 until
 * assigned, and Model declares no fields.
 */
package com.taobao.chargecenter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomAlibaocardFreeflowQueryResponseData implements IMTOPDataObject {
    public Model model;
    public String code;
    public String desc;
    public String businessCode;
    public String userId;
    public String ipAddress;
    public long date;

    public static class Model {
    }
}
