/*
 * Adapts the middleware ReservationProvider interface onto the ReservationManager singleton,
 * keeping no state of its own. Activity and permission results are passed on to the provider
 * returned by ReservationProviderProxy.getProvider(). Each add or cancel call either hands its
 * loose arguments to the manager or first builds an Add or Cancel entity. That entity carries the
 * content id and type, the source, an extra-info bean with the SDK toast flag, the promotion biz
 * id and the vmp code. The caller's listener is wrapped in an anonymous manager listener. That
 * wrapper forwards each result value unchanged and turns the manager's RequestError into the
 * middleware form through getRequestError().
 */
package com.youku.middlewareservice_impl.provider.youku.reservation;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;

import com.youku.middlewareservice.provider.youku.reservation.IReservationCallback;
import com.youku.middlewareservice.provider.youku.reservation.ReservationProvider;
import com.youku.middlewareservice.provider.youku.reservation.ReservationProviderProxy;
import com.youku.middlewareservice.provider.youku.reservation.ReservationResult;
import com.youku.phone.reservation.manager.DTO.AddReservationEntity;
import com.youku.phone.reservation.manager.DTO.CancelReservationEntity;
import com.youku.phone.reservation.manager.ReservationManager;
import com.youku.phone.reservation.manager.data.reponseBean.ResponseBatchTask;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class ReservationProviderImpl implements ReservationProvider {
    /**
     * Activity results are not handled here. They go unchanged to whatever provider
     * ReservationProviderProxy.getProvider() returns at call time, so that lookup has to yield a
     * provider whenever this is called.
     */
    @Override
    public void onRequestActivityResult(int requestCode, int resultCode, Intent data) {
        ReservationProviderProxy.getProvider().onRequestActivityResult(requestCode, resultCode, data);
    }

    /**
     * Permission results follow the same route as activity results: the request code, permission
     * names and grant results go unchanged to the provider from
     * ReservationProviderProxy.getProvider().
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        ReservationProviderProxy.getProvider().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Passes the caller's arguments through to the manager's argument-based reservationAdd. The
     * vmp code is pulled out of the map under the key "vmpCode"; a null map, or a map without that
     * key, gives a null vmp code. The same map is also passed on whole as its own parameter.
     */
    @Override
    public void reservationAdd(Context context, String contentType, String name, Map<String, String> m, String promoteActivityId, IReservationCallback.IOnAddReservationListener iOnAddReservationListener) {
        // The manager takes its own listener type. This adapter forwards each callback's values
        // unchanged and converts the manager's RequestError through getRequestError().
        ReservationManager.getInstance().reservationAdd(context, contentType, name, m, promoteActivityId, m != null ? m.get("vmpCode") : null, new ReservationManager.IOnAddReservationListener() {
            public void onAddReservationSuccess(boolean z, String str, String str2, String str3, String str4) {
                IReservationCallback.IOnAddReservationListener listener = iOnAddReservationListener;
                // A null caller listener is allowed here and in every callback below: the result
                // is then dropped without any notice.
                if (listener != null) {
                    listener.onAddReservationSuccess(z, str, str2, str3, str4);
                }
            }

            public void onAddReservationFail(String str, String str2, String str3, String str4, ReservationManager.RequestError requestError) {
                IReservationCallback.IOnAddReservationListener listener = iOnAddReservationListener;
                if (listener != null) {
                    listener.onAddReservationFail(str, str2, str3, str4, requestError.getRequestError());
                }
            }
        });
    }

    /**
     * Cancels by content type and name through reservationCancelForSrc. That call takes the source
     * string as its last argument, after the listener, rather than inside an entity.
     */
    @Override
    public void reservationCancel(Context context, String contentType, String name, String from, final IReservationCallback.IOnCancelReservationListener iOnCancelReservationListener) {
        ReservationManager.getInstance().reservationCancelForSrc(context, contentType, name, new ReservationManager.IOnCancelReservationListener() {
            public void onCancelReservationSuccess(boolean z, String str, String str2, String str3) {
                IReservationCallback.IOnCancelReservationListener listener = iOnCancelReservationListener;
                if (listener != null) {
                    listener.onCancelReservationSuccess(z, str, str2, str3);
                }
            }

            public void onCancelReservationFail(String str, String str2, String str3, ReservationManager.RequestError requestError) {
                IReservationCallback.IOnCancelReservationListener listener = iOnCancelReservationListener;
                if (listener != null) {
                    listener.onCancelReservationFail(str, str2, str3, requestError.getRequestError());
                }
            }
        }, from);
    }

    /**
     * Builds an AddReservationEntity instead of passing loose arguments. The entity holds the
     * content id, type and source, and an SDK toast that is always switched on. The promotion biz
     * id comes from promoteActivityId, and the vmp code from the "vmpCode" map key (null when the
     * map is null). Unlike reservationAdd, the rest of the map is not sent to the manager.
     */
    @Override
    public void reservationAddWithBizId(Context context, String contentType, String contentId, Map<String, String> m, String promoteActivityId, String frome, final IReservationCallback.IOnAddReservationListener iOnAddReservationListener) {
        AddReservationEntity addReservationEntity = new AddReservationEntity();
        addReservationEntity.setContentId(contentId);
        addReservationEntity.setContentType(contentType);
        addReservationEntity.setSrc(frome);
        AddReservationEntity.ExtraInfoBean extraInfoBean = new AddReservationEntity.ExtraInfoBean();
        extraInfoBean.setShowSDKToast(true);
        addReservationEntity.setExtraInfo(extraInfoBean);
        addReservationEntity.setPromotionBizId(promoteActivityId);
        addReservationEntity.setVmpCode(m != null ? m.get("vmpCode") : null);
        ReservationManager.getInstance().reservationAdd(context, addReservationEntity, new ReservationManager.IOnAddReservationListener() {
            public void onAddReservationSuccess(boolean z, String str, String str2, String str3, String str4) {
                IReservationCallback.IOnAddReservationListener listener = iOnAddReservationListener;
                if (listener != null) {
                    listener.onAddReservationSuccess(z, str, str2, str3, str4);
                }
            }

            public void onAddReservationFail(String str, String str2, String str3, String str4, ReservationManager.RequestError requestError) {
                IReservationCallback.IOnAddReservationListener listener = iOnAddReservationListener;
                if (listener != null) {
                    listener.onAddReservationFail(str, str2, str3, str4, requestError.getRequestError());
                }
            }
        });
    }

    /**
     * Cancel counterpart of reservationAddWithBizId. The entity carries the content id, type and
     * an always-on SDK toast, and the vmpCode argument is what gets stored as the entity's
     * promotion biz id. No source is set on this entity.
     */
    @Override
    public void reservationCancelWithBizId(Context context, String contentType, String contentId, String vmpCode, String frome, final IReservationCallback.IOnCancelReservationListener iOnCancelReservationListener) {
        CancelReservationEntity cancelReservationEntity = new CancelReservationEntity();
        cancelReservationEntity.setContentId(contentId);
        cancelReservationEntity.setContentType(contentType);
        CancelReservationEntity.ExtraInfoBean extraInfoBean = new CancelReservationEntity.ExtraInfoBean();
        extraInfoBean.setShowSDKToast(true);
        cancelReservationEntity.setExtraInfo(extraInfoBean);
        cancelReservationEntity.setPromotionBizId(vmpCode);
        ReservationManager.getInstance().reservationCancel(context, cancelReservationEntity, new ReservationManager.IOnCancelReservationListener() {
            public void onCancelReservationSuccess(boolean z, String str, String str2, String str3) {
                IReservationCallback.IOnCancelReservationListener listener = iOnCancelReservationListener;
                if (listener != null) {
                    listener.onCancelReservationSuccess(z, str, str2, str3);
                }
            }

            public void onCancelReservationFail(String str, String str2, String str3, ReservationManager.RequestError requestError) {
                IReservationCallback.IOnCancelReservationListener listener = iOnCancelReservationListener;
                if (listener != null) {
                    // This fail path accepts a null RequestError and passes null on to the caller
                    // in that case.
                    listener.onCancelReservationFail(str, str2, str3, requestError != null ? requestError.getRequestError() : null);
                }
            }
        });
    }

    /**
     * Batch variant: the content type string, id list, source, extra params, vmp code and header
     * map all go to the manager unchanged. Only the success result map is converted on the way
     * back.
     */
    @Override
    public void reservationBatchAdd(Context context, String str, List<String> list, String from, Map<String, String> extraParams, String vmpCode, Map<String, String> header, final IReservationCallback.IOnBatchAddReservationListener iOnBatchAddReservationListener) {
        ReservationManager.getInstance().reservationBatchAdd(context, str, list, from, extraParams, vmpCode, header, new ReservationManager.IOnBatchAddReservationListener() {
            // Copies each per-content ResponseBatchTask.Result into a new middleware
            // ReservationResult under the same key. A null entry still yields its key, mapped to a
            // default ReservationResult. A null map gives the listener an empty map, never null.
            // For example, {"a": result, "b": null} becomes {"a": copy of success, contentId and
            // code, "b": default ReservationResult}.
            public void onAddReservationSuccess(boolean z, String str, String str2, List<String> list, Map<String, ResponseBatchTask.Result> map, String str3) {
                HashMap hashMap = new HashMap();
                if (map != null) {
                    for (String str4 : map.keySet()) {
                        ResponseBatchTask.Result result = map.get(str4);
                        ReservationResult reservationResult = new ReservationResult();
                        if (result != null) {
                            reservationResult.success = result.success;
                            reservationResult.contentId = result.contentId;
                            reservationResult.code = result.code;
                        }
                        hashMap.put(str4, reservationResult);
                    }
                }
                IReservationCallback.IOnBatchAddReservationListener listener = iOnBatchAddReservationListener;
                if (listener != null) {
                    listener.onAddReservationSuccess(z, str, str2, list, hashMap, str3);
                }
            }

            public void onAddReservationFail(String str, String str2, List<String> list, String str3, ReservationManager.RequestError requestError) {
                IReservationCallback.IOnBatchAddReservationListener listener = iOnBatchAddReservationListener;
                if (listener != null) {
                    // As in the single cancel, a null RequestError reaches the caller as a null
                    // error value instead of being converted.
                    listener.onAddReservationFail(str, str2, list, str3, requestError != null ? requestError.getRequestError() : null);
                }
            }
        });
    }

    /**
     * Like reservationAddWithBizId, but the caller chooses whether the SDK toast is shown. The
     * caller also supplies the promotion biz id and vmp code directly instead of through a map.
     */
    @Override
    public void reservationAdd4Promotion(Context context, String contentType, String contentId, String frome, boolean showToast, String promotionBizId, String vmpCode, final IReservationCallback.IOnAddReservationListener iOnAddReservationListener) {
        AddReservationEntity addReservationEntity = new AddReservationEntity();
        addReservationEntity.setContentId(contentId);
        addReservationEntity.setContentType(contentType);
        addReservationEntity.setSrc(frome);
        AddReservationEntity.ExtraInfoBean extraInfoBean = new AddReservationEntity.ExtraInfoBean();
        extraInfoBean.setShowSDKToast(showToast);
        addReservationEntity.setExtraInfo(extraInfoBean);
        addReservationEntity.setPromotionBizId(promotionBizId);
        addReservationEntity.setVmpCode(vmpCode);
        ReservationManager.getInstance().reservationAdd(context, addReservationEntity, new ReservationManager.IOnAddReservationListener() {
            public void onAddReservationSuccess(boolean z, String str, String str2, String str3, String str4) {
                IReservationCallback.IOnAddReservationListener listener = iOnAddReservationListener;
                if (listener != null) {
                    listener.onAddReservationSuccess(z, str, str2, str3, str4);
                }
            }

            public void onAddReservationFail(String str, String str2, String str3, String str4, ReservationManager.RequestError requestError) {
                IReservationCallback.IOnAddReservationListener listener = iOnAddReservationListener;
                if (listener != null) {
                    listener.onAddReservationFail(str, str2, str3, str4, requestError.getRequestError());
                }
            }
        });
    }

    /**
     * Cancel counterpart of reservationAdd4Promotion: the caller picks the toast flag and the
     * promotion biz id, and no source or vmp code is set on the entity.
     */
    @Override
    public void reservationCancel4Promotion(Context context, String contentType, String contentId, boolean showToast, String promotionBizId, final IReservationCallback.IOnCancelReservationListener iOnCancelReservationListener) {
        CancelReservationEntity cancelReservationEntity = new CancelReservationEntity();
        cancelReservationEntity.setContentId(contentId);
        cancelReservationEntity.setContentType(contentType);
        CancelReservationEntity.ExtraInfoBean extraInfoBean = new CancelReservationEntity.ExtraInfoBean();
        extraInfoBean.setShowSDKToast(showToast);
        cancelReservationEntity.setExtraInfo(extraInfoBean);
        cancelReservationEntity.setPromotionBizId(promotionBizId);
        ReservationManager.getInstance().reservationCancel(context, cancelReservationEntity, new ReservationManager.IOnCancelReservationListener() {
            public void onCancelReservationSuccess(boolean z, String str, String str2, String str3) {
                IReservationCallback.IOnCancelReservationListener listener = iOnCancelReservationListener;
                if (listener != null) {
                    listener.onCancelReservationSuccess(z, str, str2, str3);
                }
            }

            public void onCancelReservationFail(String str, String str2, String str3, ReservationManager.RequestError requestError) {
                IReservationCallback.IOnCancelReservationListener listener = iOnCancelReservationListener;
                if (listener != null) {
                    listener.onCancelReservationFail(str, str2, str3, requestError.getRequestError());
                }
            }
        });
    }

    /**
     * Maps a type name to the manager's biz id by exact, case-sensitive match. "SHOW" and "LIVE"
     * give the matching BIZ_ID value; any other string, such as "show", and null return null.
     * Calling equals on the literal keeps a null type from throwing.
     */
    @Override
    public String getReservationBizIdByType(String type) {
        if ("SHOW".equals(type)) {
            return ReservationManager.BIZ_ID.SHOW.getBizId();
        } else if ("LIVE".equals(type)) {
            return ReservationManager.BIZ_ID.LIVE.getBizId();
        } else {
            return null;
        }
    }
}
