/*
 * Holds one help row's question and answer views so a recycled row skips the lookups.
 */
package com.garsalia.ytx.v2;

import android.widget.TextView;

final class HelpViewHolder {
	
	TextView questionView;
	
	TextView answerView;
	
	final HelpAdapter adapter;

	HelpViewHolder(HelpAdapter adapter) {
		this.adapter = adapter;
	}
}
