/*
 * Data for the pseudocode URL call: a single public string, model.
 */
package com.taobao.chargecenter.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlicomAlicardFreeflowGetPseudocodeURLResponseData implements IMTOPDataObject {
        public String model;
}
