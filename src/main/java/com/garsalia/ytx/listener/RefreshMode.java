/*
 * Tells TrackDataCallback how to apply a track reply to the calendar and map.
 */
package com.garsalia.ytx.listener;

enum RefreshMode {
	INIT_VIEW, CLICK_VIEW, NONE
}
