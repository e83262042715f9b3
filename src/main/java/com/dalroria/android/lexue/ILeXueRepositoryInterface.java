/*
 * Declares the remote call that fetches all LeXue subjects; the Mtop annotation names the API, and
 * the result wraps a LeXueSubjectAllDTO payload.
 */
package com.dalroria.android.lexue;

import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.annotation.Mtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.dalroria.android.lexue.dto.LeXueSubjectAllDTO;

public interface ILeXueRepositoryInterface {
    @Mtop(api = "mtop.youku.huluwa.interact.lexue.subject.all")
    WrapMtop<HLWBaseMtopPojo<LeXueSubjectAllDTO>> getSubject();
}
