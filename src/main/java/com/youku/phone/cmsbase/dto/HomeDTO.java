/*
 * Holds one tab's home page: its channel and parent channel, channel lists, the main and header
 * module results, star ids, tab position, a style plan and a flag marking data that came from the
 * SD card cache. Data.addHomeDTO merges later pages into the moduleResult kept here. The class
 * also serves as a Comparator that orders DTOs by the size of that module list. DTOs that have no
 * list sort before those that do.
 */
package com.youku.phone.cmsbase.dto;

import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class HomeDTO extends BaseDTO implements Comparator<HomeDTO> {
	protected String className = "com.youku.haibao.client.dto.HomeDTO";

	public String title;

	private ChannelDTO parentChannel;

	private ChannelDTO channel;

	private String spmAB;

	private List<ChannelDTO> channels;
	private String pageName;

	private List<ChannelDTO> parentChannels;

	private ModulePageResult moduleResult;

	private ModulePageResult headerModuleResult;

	/**
	 * Starts false and changes only through setSDCardCacheData.
	 */
	private boolean isSDCardCacheData = false;

	/**
	 * Starts as an empty set, but setStarIds can replace it with any set or with null.
	 */
	private HashSet<Integer> starIds = new HashSet<>();
	private int tabPos;

	private HashMap<String, String> stylePlan;

	public ChannelDTO getParentChannel() {
		return parentChannel;
	}

    public void setParentChannel(ChannelDTO parentChannel){
        this.parentChannel = parentChannel;
    }

    public void setChannels(List<ChannelDTO> channels) {
        this.channels = channels;
    }

	public List<ChannelDTO> getChannels() {
		return channels;
	}

	public List<ChannelDTO> getParentChannels() {
		return parentChannels;
	}

	public void setParentChannels(List<ChannelDTO> parentChannels) {
		this.parentChannels = parentChannels;
	}

	public void setModuleResult(ModulePageResult moduleResult) {
		this.moduleResult = moduleResult;
    }

    public ModulePageResult getModuleResult() {
        return moduleResult;
    }

    public ChannelDTO getChannel() {
        return channel;
    }

    public void setChannel(ChannelDTO channel) {
        this.channel = channel;
    }

    public String getSpmAB() {
        return spmAB;
    }

    public void setSpmAB(String spmAB) {
        this.spmAB = spmAB;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public ModulePageResult getHeaderModuleResult() {
        return headerModuleResult;
    }

    public void setHeaderModuleResult(ModulePageResult headerModuleResult) {
        this.headerModuleResult = headerModuleResult;
    }

    public HashSet<Integer> getStarIds() {
        return starIds;
    }

    public void setStarIds(HashSet<Integer> starIds) {
        this.starIds = starIds;
    }

    /**
     * Ignores the instance it is called on and looks only at the two arguments' module lists.
     */
    @Override
    public int compare(HomeDTO h1, HomeDTO h2) {
        if (h1 == null || h2 == null || h1.getModuleResult() == null
                || h2.getModuleResult() == null || h1.getModuleResult().getModules() == null || h2.getModuleResult().getModules() == null) {
            // Two DTOs that both lack a module list compare as equal.
            boolean h2Missing = h2 == null || h2.getModuleResult() == null
                    || h2.getModuleResult().getModules() == null;
            // If h1 has no list, the result is 0 when h2 also has none and -1 otherwise, so DTOs
            // without lists come first.
            if (h1 == null || h1.getModuleResult() == null
                    || h1.getModuleResult().getModules() == null) {
                return h2Missing ? 0 : -1;
            }
            // Here only h2 lacks a list, so h1 sorts after it.
            if (h2 == null || h2.getModuleResult() == null
                    || h2.getModuleResult().getModules() == null) {
                return 1;
            }
            return -1;
        }
        // Compares list sizes with Integer.compareTo, e.g. 3 modules against 5 gives -1 and 5
        // against 5 gives 0.
        return Integer.valueOf(h1.getModuleResult().getModules().size()).compareTo(Integer.valueOf(h2.getModuleResult().getModules().size()));
    }

	public int getTabPos() {
		return tabPos;
	}

	public void setTabPos(int tabPos) {
		this.tabPos = tabPos;
	}

	public void setSDCardCacheData(boolean isSDCardCacheData) {
		this.isSDCardCacheData = isSDCardCacheData;
	}

	public boolean isSDCardCacheData() {
		return isSDCardCacheData;
	}

	public HashMap<String, String> getStylePlan() {
		return stylePlan;
	}

	public void setStylePlan(HashMap<String, String> stylePlan) {
		this.stylePlan = stylePlan;
	}
}
