/*
 * Finds the position of the navigation channel that a jump action targets, within the channel list
 * of the first cached home data page. findNavIndex picks a lookup key from the action's fields,
 * loads the list from HomeDataCache, and returns the first index whose channel matches. It returns
 * -1 when nothing matches or the list cannot be read. Two selection keys count as the same key.
 */
package com.youku.phone.cmsbase.channel;

import android.text.TextUtils;

import com.youku.arch.util.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.phone.cmsbase.data.HomeDataCache;
import com.youku.phone.cmsbase.dto.ActionDTO;
import com.youku.phone.cmsbase.dto.ChannelDTO;
import com.youku.phone.cmsbase.utils.DataUtils;

import java.util.ArrayList;
import java.util.List;

public class ChannelNavigator {

   private static final ChannelNavigator INSTANCE = new ChannelNavigator();
   public List<ChannelDTO> channels = new ArrayList<>();
   private boolean loaded = false;

   private ChannelNavigator() {}

   public static ChannelNavigator getInstance() {
      return INSTANCE;
   }

   public int findNavIndex(ActionDTO actionDto) {
      if (actionDto == null || actionDto.extra == null) {
         return -1;
      }
      // The key falls back from channelKey to parentChannelKey to the action value. When none of
      // them is set, only a positive parentChannelId can still match.
      String key = actionDto.extra.channelKey;
      if (TextUtils.isEmpty(key)) {
         key = actionDto.extra.parentChannelKey;
      }
      if (TextUtils.isEmpty(key)) {
         key = actionDto.value;
      }
      if (TextUtils.isEmpty(key) && actionDto.extra.parentChannelId <= 0) {
         return -1;
      }
      List<ChannelDTO> channels = loadChannels();
      if (channels == null || channels.isEmpty()) {
         return -1;
      }
      for (int i = 0; i < channels.size(); i++) {
         ChannelDTO channel = channels.get(i);
         if (channel == null) {
            continue;
         }
         if (AppInfoProvider2.isDebuggable()) {
            LogUtils2.logError("Home",
                  "getInNavIndexByChannelKey type=" + channel.type + ";"
                        + "cid=" + channel.channelId + ";"
                        + "sub_channel_id=" + channel.channelId + ";"
                        + "title=" + channel.title + ";"
                        + "channelKey=" + channel.channelKey);
         }
         // A selection channel matches any selection key, whatever the action type, so actions of
         // other types can match only here.
         if (channel.isSelection && isSelectionKey(key)) {
            return i;
         }
         if ("JUMP_TO_CHANNEL".equals(actionDto.type)) {
            // For channel jumps, the key is compared with the channel key first. Then a positive
            // parentChannelId is compared with the channel id, so parentChannelId 97 matches the
            // channel whose channelId is 97.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(channel.channelKey)
                  && isSameKey(key, channel.channelKey)) {
               return i;
            }
            // 	parentChannelId
            if (actionDto.extra.parentChannelId > 0 && actionDto.extra.parentChannelId
                  == channel.channelId) {
               return i;
            }
         } else if ("JUMP_TO_SUB_CHANNEL".equals(actionDto.type)) {
            // Sub-channel jumps compare the key only against the channel's indexSubChannelKey.
            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(channel.indexSubChannelKey)
                  && isSameKey(key, channel.indexSubChannelKey)) {
               return i;
            }
         }
      }
      return -1;
   }

   private boolean isSameKey(String channelKey, String indexChannelKey) {
      if (channelKey.equals(indexChannelKey)) {
         return true;
      }
      // Different selection spellings match, so SELECTION against NUSELECTION returns true.
      return isSelectionKey(channelKey) && isSelectionKey(indexChannelKey);
   }

   private boolean isSelectionKey(String key) {
      return "SELECTION".equals(key) || "NUSELECTION".equals(key);
   }

   private List<ChannelDTO> loadChannels() {
      List<ChannelDTO> channels = null;
      try {
         // Any exception along this chain, including one from a null data or home object, gives a
         // null list, which findNavIndex treats as no match.
         channels = HomeDataCache.getOrCreateData(0)
               .getHomeDTO(DataUtils.channelPageCountA)
               .getChannels();
      } catch (Exception e) {
         e.printStackTrace();
      }
      return channels;
   }

}
