/*
 * Saves a reading-history record for the current picture book each time the hosting activity
 * stops. The plugin subscribes to the player context's event bus in onCreate and unsubscribes on
 * the activity-destroy event. Between those two events, each stop builds a PbReadRecord from the
 * context extras, the player's current page and the clock, and passes it to PlayHistoryManager.
 * Book metadata is copied only when the extras hold a ChildPicturebookDTO.
 */
package com.yc.buss.picturebook.player.history;

import com.yc.buss.picturebook.dto.ChildPicturebookDTO;
import com.yc.buss.picturebook.history.PlayHistoryManager;
import com.yc.foundation.util.Logger2;
import com.yc.main.db.PbReadRecord;
import com.yc.sdk.SdkServiceLocator;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.plugin.AbsPlugin;

/**
 * 记录读过的绘本
 */
public class PlaybackHistoryPlugin extends AbsPlugin {

    private static final String TAG = "a";

    public PlaybackHistoryPlugin(PbPlayerContext pbPlayerContext, PluginConfig2 config) {
        super(pbPlayerContext, config);
        mAttachToParent = true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Subscriptions begin here rather than in the constructor, so stop events before onCreate
        // save nothing; onActivityDestroy undoes this registration.
        mPlayerContext.getEventBus().register(this);
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_stop")
    public void onActivityStop(Event event) {
        saveReadRecord();
    }

    private void saveReadRecord() {
        PbReadRecord record = new PbReadRecord();
        record.bookId = mPlayerContext.getExtras().getLong("playing_book_id");
        Object bookObj = mPlayerContext.getExtras().get("book_detail_info");
        // If the extras hold no book DTO, the record keeps only the id, page progress, read time
        // and extras.
        if (bookObj != null && bookObj instanceof ChildPicturebookDTO) {
            ChildPicturebookDTO book = (ChildPicturebookDTO) bookObj;
            record.bookName = book.bookName;
            record.verticalThumburl = book.verticalThumburl;
            record.thumburl = book.thumburl;
            record.paid = book.paid;
            record.ageMax = book.ageMax;
            record.ageMin = book.ageMin;
            record.publisher = book.publisher;
            record.tags = book.tags;
            record.area = book.area;
            record.desc = book.desc;
            record.audioLang = book.audioLang;
            record.subsLang = book.subsLang;
            record.author = book.author;
            record.purchaseLinks = book.purchaseLinks;
            record.prizeList = book.prizeList;
            record.parentTips = book.parentTips;
            record.badge = book.badge;
            record.category = book.category;
            // Two source fields are stored under different names: difficultyLevel goes into
            // difficultyType and bookSerieId into bookSerieSeq.
            record.difficultyType = book.difficultyLevel;
            record.bookSerieSeq = book.bookSerieId;
            record.totalPages = book.totalPages;
        }
        // The player's page number is turned into a count of pages read by adding one, so a page
        // number of 4 stores readPages 5.
        record.readPages = mPlayerContext.getPlayer().getCurPageNo() + 1;
        // Stored in whole seconds: integer division drops the milliseconds, so 12345 ms becomes
        // 12.
        record.readTime = System.currentTimeMillis() / 1000;
        record.extras.put("parentMode", Boolean.valueOf(SdkServiceLocator.isDeviceSupported()));
        // This logs the raw page number, one less than the readPages value stored above.
        Logger2.debug(TAG, "save playhistory, readPages: " + mPlayerContext.getPlayer().getCurPageNo());
        PlayHistoryManager.saveRecord(record);
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy")
    public void onActivityDestroy(Event event) {
        mPlayerContext.getEventBus().unregister(this);
    }
}
