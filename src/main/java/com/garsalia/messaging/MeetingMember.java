/*
 * Holds one meeting participant's name and phone, the two values CallMeetingAdapter shows in each
 * row, plus the owning activity.
 */
package com.garsalia.messaging;

/*
 * 会议成员
 */
public final class MeetingMember {
	final CallMeetingActivity callMeetingActivity;
	String name;
	String phone;

	public MeetingMember(CallMeetingActivity activity, String name, String phone) {
		this.callMeetingActivity = activity;
		this.name = name;
		this.phone = phone;
	}
}
