/*
 * Empty screen: onCreate only calls the superclass and sets no layout.
 */
package com.garsalia.messaging;

import android.os.Bundle;

import com.garsalia.frame.JYActivity;

public class MeetRecordActivity extends JYActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
