/*
 * Keeps a local count of favored IPs for logged-out users in the ChildProvider favor table, and
 * uploads it later. recordFavorIp inserts one row per ip_id with a count of 1, or adds one to
 * ip_sum and replaces vid on a row that already exists. reportFavorIps reads every row and joins
 * each column into its own comma-terminated list in row order. It sends the lists as one
 * ReportFavorIpBean through the application's bean loader, and clearFavorIps deletes all rows
 * after a successful result.
 */
package com.dalroria.android.Favorite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.dalroria.android.Favorite.netBean.ReportFavorIpBean;
import com.dalroria.android.Favorite.netBean.ReportFavorIpResult;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.db.ChildProvider;

public class FavorIpUtils {

	public static void recordFavorIp(Context context,
			String ipID,
			String ipName,
			String ipImage,
			String vid,
			String streamType,
			String showId) {
        // Only logged-out users are recorded; for a logged-in user the call does nothing.
        if(!UserUtil.getInstance().isLoggedIn()){
            // A null or empty id is ignored, because rows are keyed and looked up by ip_id.
            if(TextUtils.isEmpty(ipID))
                return;
            Cursor cursor = context.getContentResolver().query(ChildProvider.favorUri, null, "ip_id = ?", new String[]{ipID}, null);
            ContentValues values = new ContentValues();
            if (cursor != null && cursor.moveToFirst()) {
                // The count goes up by one, for example 3 becomes 4. On an existing row only
                // ip_sum and vid change; name, image, showid, stream type and createtime keep
                // their first values.
                int ipsum = cursor.getInt(cursor.getColumnIndex("ip_sum")) + 1;
                values.put("ip_sum", ipsum);
                values.put("vid", vid);
                context.getContentResolver().update(ChildProvider.favorUri, values, "ip_id=?", new String[]{ipID});

            } else {
                values.put("ip_id", ipID);
                values.put("ip_image", ipImage);
                values.put("ip_name", ipName);
                values.put("ip_sum", 1);
                values.put("vid", vid);
                values.put("showid", showId);
                values.put("stream_type",streamType);
                values.put("createtime", String.valueOf(System.currentTimeMillis()));
                context.getContentResolver().insert(ChildProvider.favorUri, values);
            }
            if (cursor != null)
                cursor.close();
        }
	}

	/**
	 * Sends all stored rows as parallel comma-joined lists, and deletes them once the report
	 * succeeds. When offline or when no rows exist, the rows are kept and the callback runs at once.
	 */
	public static void reportFavorIps(final Context context,final UserUtil.SysCallback callback){
		if(!Util.hasInternet()){
			if(callback != null)
				callback.onComplete();
			return;
		}
		// One builder per column, and entry i in every list comes from the same row. For example,
		// rows with ids a and b give "a,b," with a trailing comma.
		StringBuilder ipId = new StringBuilder();
		StringBuilder ipName = new StringBuilder();
		StringBuilder ipVid = new StringBuilder();
		StringBuilder ipShowId = new StringBuilder();
		StringBuilder ipStreamType = new StringBuilder();
		StringBuilder ipImage = new StringBuilder();
		StringBuilder ipCreateTime = new StringBuilder();
		StringBuilder ipSum = new StringBuilder();
		// An empty selection with no arguments selects every row.
		final Cursor cursor = context.getContentResolver().query(ChildProvider.favorUri, null, "",  null, null);
		if(!cursor.moveToFirst()){
			cursor.close();
			if(callback != null)
				callback.onComplete();
			return;
		}

		// moveToFirst has already put the cursor on the first row, so that row is read here and
		// the loop reads the rest. A null column value becomes the text "null" in its list.
		ipId.append(cursor.getString(cursor.getColumnIndex("ip_id"))+",");
		ipName.append(cursor.getString(cursor.getColumnIndex("ip_name"))+",");
		ipVid.append(cursor.getString(cursor.getColumnIndex("vid"))+",");
		ipShowId.append(cursor.getString(cursor.getColumnIndex("showid"))+",");
		ipStreamType.append(cursor.getString(cursor.getColumnIndex("stream_type"))+",");
		ipImage.append(cursor.getString(cursor.getColumnIndex("ip_image"))+",");
		ipSum.append(cursor.getInt(cursor.getColumnIndex("ip_sum"))+",");
		// The time sent for every row is the moment of the report, not the stored createtime
		// column.
		ipCreateTime.append(String.valueOf(System.currentTimeMillis())+",");

		while (cursor.moveToNext()) {
			ipId.append(cursor.getString(cursor.getColumnIndex("ip_id"))+",");
			ipName.append(cursor.getString(cursor.getColumnIndex("ip_name"))+",");
			ipVid.append(cursor.getString(cursor.getColumnIndex("vid"))+",");
			ipShowId.append(cursor.getString(cursor.getColumnIndex("showid"))+",");
			ipStreamType.append(cursor.getString(cursor.getColumnIndex("stream_type"))+",");
			ipImage.append(cursor.getString(cursor.getColumnIndex("ip_image"))+",");
			ipSum.append(cursor.getInt(cursor.getColumnIndex("ip_sum"))+",");
			ipCreateTime.append(String.valueOf(System.currentTimeMillis())+",");
		}
		cursor.close();

		if(TextUtils.isEmpty(ipId)){
			if(callback != null)
				callback.onComplete();
			return;
		}
		IBeanLoader loader = DalroRiaApplication.getBeanLoader();
		loader.loadFromNetwork(new ReportFavorIpBean(ipId.toString(),ipName.toString(),
				ipVid.toString(),ipShowId.toString(),ipStreamType.toString(),
				ipImage.toString(),ipCreateTime.toString(),
                ipSum.toString()));
		loader.setCallback(new IBeanLoader.ILoadCallback<ReportFavorIpResult>() {
			@Override
			public void onCacheResult(int i, ReportFavorIpResult bean) {
			}

			@Override
			public void onNetworkResult(int i, ReportFavorIpResult bean) {
				// Rows are cleared only when the loader passes code 1 and the status text is
				// "success".
				if(i==1&&bean.status.equals("success")){
					Logger.log("report ip success");
					clearFavorIps(context);
				}else{
					Logger.log("report ip faild");
				}

				// Stored rows are deleted only when the report succeeded.
				if(callback != null)
					callback.onComplete();
			}
		});
	}

	private static void clearFavorIps(Context context){
		// An empty where clause deletes every row in the table, not only the rows that were just
		// sent.
		context.getContentResolver().delete(ChildProvider.favorUri, "" , null);
	}
}
