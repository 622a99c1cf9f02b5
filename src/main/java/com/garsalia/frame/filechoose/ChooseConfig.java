package com.garsalia.frame.filechoose;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the photo pickers share with the page that opened them: how many photos may be chosen, and
 * the chosen ones keyed by file path. The album page clears the choice when it opens; the opener
 * reads it once the picker returns RESULT_OK.
 */
public final class ChooseConfig {
	/** 此次最多可选择的图片数, from the opener's "max_choose" extra. */
	public static int maxCount = 1;

	/** The chosen photos by path, in the order they were chosen. */
	public static final Map<String, ChooseItem> chosenItems = new LinkedHashMap<String, ChooseItem>();

	/** The same map, under the names that the v5 grid and the openers use for it. */
	public static final Map<String, ChooseItem> selectedItems = chosenItems, selectedFiles = chosenItems;

	private ChooseConfig() {
	}
}
