/*
 * Holds a list of page entries as a public field, with no behavior.
 */
package com.youku.pbplayer.base.dto;

import java.util.List;

public class PageEntryListDTO {

	public List<PageEntryDTO> pageEntries;

}
