/*
 * Data holders for an IP list response. IpListDto wraps failure and logSuccess flags and an
 * IpListResult, which reuses HomeDetailDto's resource and topic-guide types and adds a hasSelect
 * flag.
 */
package com.youku.aipartner.dto;

import com.youku.phone.cmsbase.dto.BaseDTO;

import java.util.List;

public class IpListDto extends BaseDTO {

    public boolean failure;
    public boolean logSuccess;
    public IpListResult result;

    public static class IpListResult extends BaseDTO {
        public List<HomeDetailDto.IPResourceDTO> ipResourceList;
        public List<HomeDetailDto.IPTopicGuideDTO> ipTopicGuideList;
        public boolean hasSelect;
    }

    /**
     * Carries a subset of HomeDetailDto.IPResourceDTO's fields, with the same names and types.
     */
    public static class IpListResultItem extends BaseDTO {
         public String name;
         public long roleId;
         public long id;
         public String ipImage;
         public String ipBreatheImage;
         public String ipKey;
         public String ipEnterImage;
         public String ipAudio;
         public String ipBreatheAudio;
         public String ipHappyImage;
         public String ipSadImage;
         public String ipSadAudio;
         public String ipHappyAudio;
    }
}
