/*
 * Supplies picture-book reading history for a history component. fetchLocal reads the most recent
 * read records, up to getMaxNum, from the local database on a pool thread. It wraps each record as
 * a PictureBookCard and hands the list to localCallback on the main thread. removeDuplicate then
 * drops later item objects whose book id was already seen; ids come either from wrapped local
 * records or from CMS items marked as picture books. Rendering goes through VDataFactory with a
 * HistoryLayoutStyle.
 */
package com.yc.module.cms.channel.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yc.buss.picturebook.history2.PictureBookCard;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.main.db.PbReadRecord;
import com.yc.main.db.PbReadRecordDB;
import com.yc.module.cms.ChildDelegateAdapter;
import com.yc.module.cms.common.VDataFactory;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.dos.ModuleDO;
import com.yc.module.cms.dos.VData;
import com.yc.module.cms.dto.ComponentDTO;
import com.yc.module.cms.dto.ItemDTO;
import com.yc.module.cms.util.CmsLog;
import com.yc.module.cms.view.area.HistoryLayoutStyle;
import com.yc.sdk.base.card.ICardData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** 绘本 历史记录 */
public class BookHistoryDO extends HistoryDo<PictureBookCard> {
    private static final String TAG = "BookHistoryDO";

    public BookHistoryDO(ComponentDTO dto, ModuleDO moduleDO) {
        super(dto, moduleDO);
    }

    @Override
    protected void fetchLocal() {
        CmsLog.log(getTag(), "HistoryDo fetchLocal");
        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // If the database instance is null nothing is posted, so localCallback is not
                // called for this fetch.
                PbReadRecordDB instance = PbReadRecordDB.getInstance(AppInfo2.getApplication());
                if (instance != null) {
                    final List<PbReadRecord> records = instance
                            .getPbReadRecordDao()
                            .getRecentPicBookReadRecord(getMaxNum());

                    // Even a zero delay posts to the main looper, so the cards are built and
                    // localCallback runs on the main thread rather than the pool thread.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<PictureBookCard> history = new ArrayList<>();
                            // A null or empty query result still produces a callback, with an
                            // empty history list.
                            if (ListUtil.isNotEmpty(records)) {
                                for (PbReadRecord item : records) {
                                    history.add(new PictureBookCard(item));
                                }
                            }
                            localCallback(history);
                        }
                    }, 0);
                }
            }
        });
    }

    @Override
    protected void removeDuplicate() {
        // Keeps the first item for each book id in list order; for example, ids A, B, A leave A,
        // B. Items whose id is null are never removed and are not counted.
        Iterator<ItemDO> iterator = itemDOList.iterator();
        Set<String> temp = new HashSet<>();
        while (iterator.hasNext()) {
            ItemDO next = iterator.next();
            String bookId = getBookId(next.iCardData);
            if (bookId == null) {
                continue;
            }
            if (temp.contains(bookId)) {
                iterator.remove();
                CmsLog.log(getTag(), "removeDuplicate");
            } else {
                temp.add(bookId);
            }
        }
    }

    /**
     * For a wrapper, this returns the bookId of the PbReadRecord inside its PictureBookCard. For
     * an ItemDTO, it returns childDataId only when childMediaType is picturebook. In every other
     * case it returns null, which removeDuplicate skips.
     */
    private String getBookId(ICardData data) {
        if (data instanceof ChildHistoryWrapper) {
            // String.valueOf turns the record's bookId into text so it can match childDataId
            // strings from CMS items in the same set.
            return String.valueOf(((PbReadRecord) ((PictureBookCard) ((ChildHistoryWrapper) data).getData()).data).bookId);
        } else if (data instanceof ItemDTO) {
            ItemDTO itemDTO = (ItemDTO) data;
            if ("picturebook".equals(itemDTO.childMediaType)) {
                return itemDTO.childDataId;
            }
        }
        return null;
    }

    @Override
    public VData createVData(Context context, ChildDelegateAdapter delegateAdapter) {
        return VDataFactory.buildVData(this, context, delegateAdapter, new HistoryLayoutStyle());
    }

    /**
     * The local query asks the database for at most this many recent records.
     */
    @Override
    protected int getMaxNum() {
        return 3;
    }

    @Override
    public int getNormalViewType() {
        return 1006;
    }

    @Override
    protected String getTag() {
        return TAG;
    }
}
