/*
 * Fetches a user's collection list and passes the result on to registered listeners.
 * getCollectionList sends the "picturebook" type, in any letter case, to the bookshelf request and
 * every other type to the favourites request. Each request's callback calls onDataFinishSuccess
 * with the result DTO or onDataFinishFailure, passing the type along. Listeners live in a static
 * list reached through the getInstance singleton, and must be added with addCallback before a
 * request to hear its result.
 */
package com.dalroria.android.collection;

import com.yc.buss.picturebook.dto.CollectionBookResultDto;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.ListUtil;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.dalroria.android.NetApiService;
import com.dalroria.android.dto.huluwa.FavorResDto;
import com.dalroria.android.mtop.ChildApiService;

import java.util.ArrayList;

public class ChildCollectionHelper {
	public static final String TAG = ChildCollectionHelper.class.getSimpleName();
	/**
	 * volatile, so the double-checked lock in getInstance publishes a fully built instance to
	 * other threads.
	 */
	private static volatile ChildCollectionHelper instance;
	/**
	 * Static, so it is shared by every caller; it is created on the first addCallback.
	 */
	private static ArrayList<ICollectionDataCallback> callbacks;

	public static ChildCollectionHelper getInstance(){
		if (instance == null) {
			synchronized (ChildCollectionHelper.class) {
				if (instance == null) {
					instance = new ChildCollectionHelper();
				}
			}
		}
		return instance;
	}

    /**
     * page, pageSize and sort are used only by the picturebook request; the favourites request
     * takes just the type.
     */
    public void getCollectionList(final String collectionType, int page, int pageSize, int sort) {
		if("picturebook".equalsIgnoreCase(collectionType)){
			ServiceManager.getService(NetApiService.class).getBookshelf(page,pageSize,sort,true).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<CollectionBookResultDto>>() {
				@Override
				public void onFinish(boolean success, HLWBaseMtopPojo<CollectionBookResultDto> book, MtopTask mtopResponse, MtopException exception) {
					// A success with a null wrapper or a null result counts as a failure, so
					// listeners never get a null DTO.
					if (success && book != null && book.getResult() != null) {
						CollectionBookResultDto result = book.getResult();
						onDataFinishSuccess(collectionType, result);
					} else {
						onDataFinishFailure(collectionType);
					}
				}
			});
		}else {
			ServiceManager.getService(ChildApiService.class).getFavorShowList(true, collectionType).executeWithCallback(null, new MtopResultCallback<HLWBaseMtopPojo<FavorResDto>>() {
				@Override
				public void onFinish(boolean success, HLWBaseMtopPojo<FavorResDto> result, MtopTask mtopResponse, MtopException exception) {
					if (success) {
						if (result != null && result.getResult() != null) {
							FavorResDto favorResDto = result.getResult();
							onDataFinishSuccess(collectionType, favorResDto);
						} else {
							onDataFinishFailure(collectionType);
						}
					} else {
						onDataFinishFailure(collectionType);
					}
				}
			});
		}
	}

	/**
	 * Duplicates are caught with contains, so adding the same listener twice still notifies it
	 * only once.
	 */
	public void addCallback(ICollectionDataCallback callback){
		if(callbacks == null){
			callbacks = new ArrayList<>();
		}
		if(!callbacks.contains(callback)){
			callbacks.add(callback);
		}
	}

	/**
	 * The list keeps each listener until it is removed here.
	 */
	public void removeCallback(ICollectionDataCallback callback){
		if(callbacks != null){
			callbacks.remove(callback);
		}
	}

	/**
	 * Every registered listener gets every result, whichever caller started the request;
	 * collectionType is what tells the results apart.
	 */
	public void onDataFinishSuccess(String collectionType, BaseDTO dto){
		if(!ListUtil.isEmpty(callbacks)){
			// The loop walks the live list, so a listener that calls addCallback or removeCallback
			// from inside this call makes ArrayList's iterator throw
			// ConcurrentModificationException.
			for (ICollectionDataCallback callback : callbacks) {
				callback.onDataFinishSuccess(collectionType, dto);
			}
		}
	}

	public void onDataFinishFailure(String collectionType){
		if(!ListUtil.isEmpty(callbacks)){
			for (ICollectionDataCallback callback : callbacks) {
				callback.onDataFinishFailure(collectionType);
			}
		}
	}


	public interface ICollectionDataCallback{
		void onDataFinishSuccess(String collectionType, BaseDTO data);
		void onDataFinishFailure(String collectionType);
	}
}
