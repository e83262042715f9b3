/*
 * Loads the picture-book cache list for the user-center view and clears it. doLoadData builds the
 * list on AsyncTask's thread pool and hands it to the supplied Handler as message 1, so the view
 * receives the data on that handler's thread. The list holds the view's downloading item first, if
 * there is one, followed by one BookDownloadedItem per downloaded book that is not blacklisted.
 * clearBlacklist cancels downloads, deletes stored books and tells the view the cache is empty.
 */
package com.dalroria.android.usercenter.presenter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.yc.buss.picturebook.dto.LocalPicBookInfoWrapper;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.LocalPicBookInfo;
import com.yc.main.db.PictureBookDatabase;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.common.usercenter.contract.BasePresenter2;
import com.yc.module.common.usercenter.contract.ChildHistoryPresenter;
import com.yc.module.common.usercenter.contract.IChildUserCenterBaseView;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.util.ChildUtils;
import com.youku.kubus.Event;
import com.dalroria.android.R;
import com.dalroria.android.usercenter.cache.CacheHelper;
import com.dalroria.android.usercenter.dto.BookDownloadedItem;
import com.dalroria.android.usercenter.dto.DownloadingItem;

import java.util.ArrayList;
import java.util.List;

public class PictureBookCachePresenter extends BasePresenter2<IChildUserCenterBaseView> {
    private static final String TAG = ChildHistoryPresenter.class.toString();

    private Handler mHandler;
    private Context mContext;


    public PictureBookCachePresenter(Handler handler, Context context) {
        mHandler = handler;
        mContext = context;
    }

    @Override
    public void doLoadData() {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final List list = loadItems(false);
                // The list is passed as the message object with what set to 1, so loading and
                // database access stay off the handler's thread.
                mHandler.obtainMessage(1, list).sendToTarget();
            }
        });
    }

    //如获取绘本类型的剔除处理
    private List loadItems(boolean is_scan_cache_background) {
        DownloadingItem data = (DownloadingItem) view.makeDownloadingItem(is_scan_cache_background);
        List mlist = new ArrayList();

        if (data != null) {
            mlist.add(0, data);
        }
//        获取绘本的缓存数据
        List<LocalPicBookInfo> localPicBookInfoList = null;
        // A database failure is only logged; the result then still contains the downloading item
        // but no books.
        try {
            PictureBookDatabase pictureBookDatabase = PictureBookDatabase.getInstance(mContext);
            localPicBookInfoList = pictureBookDatabase.getPicBookDao().getDownloadedBooks();
        } catch (Exception e) {
            Logger2.error(TAG, "load books fail : " + e.getMessage());
        }

        if (!ListUtil.isEmpty(localPicBookInfoList)) {
            List<BookDownloadedItem> itemList = new ArrayList<>();
            for (LocalPicBookInfo localPicBookInfo : localPicBookInfoList) {
                // Books whose id is blacklisted under the picturebook type are skipped; for
                // example, three stored books with one blacklisted yield two items.
                if (BlackListManager.getInstance().isInBlack(String.valueOf(localPicBookInfo.id), "picturebook")) {
                    continue;
                }

                BookDownloadedItem item = new BookDownloadedItem();
                item.mLocalPicBookInfoWrapper = new LocalPicBookInfoWrapper(localPicBookInfo);
                itemList.add(item);
            }
            if (!ListUtil.isEmpty(itemList)) {
                mlist.addAll(itemList);
            }

        }

        return mlist;
    }


    @Override
    public void clearBlacklist(int filter_flag, List data) {
        if (ListUtil.isEmpty(data)) {
            return;
        }
//  只要第一个元素是绘本的下载任务或数据，都执行删除功能
        if (data.get(0) instanceof DownloadingItem) {
            CacheHelper.cancelAllDownloadingBooks();
            Event event = new Event("kubus://child/picbook/downloading_task_clear");
            EventBusManager.getInstance().getEventBus().post(event);
        }

        // Downloaded books are deleted whatever the rest of data contains, as long as data is not
        // empty.
        CacheHelper.deleteAllDownloadedBooks();

        //        清除成功后置行为
        view.afterClear(mContext.getString(R.string.user_center_no_book_cache));
        ChildUtils.showTips(mContext.getString(R.string.user_center_clear_book_success));
    }
}
