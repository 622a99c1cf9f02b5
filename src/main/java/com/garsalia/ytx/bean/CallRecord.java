/*
 * Holds one call entry for display. fromContact copies a contact's fields and picks one of its six
 * phone numbers with a fixed label, setState records the call's progress string, and getStateText
 * turns that string into a display label. The dialed flag starts false and markDialed only ever
 * sets it to true, so once set it stays set.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

public final class CallRecord implements Serializable {
    public static CallRecord fromContact(final Contact c) {
        final CallRecord r = new CallRecord();
        r.setNumber(c.getName());
        r.setName(c.getGroup());
        r.dialed = false;
        String number = "";
        String label = "";
        // c.getPageSize() selects the number. Values 10 through 15 pick mobile, backup phone 1,
        // home mobile, office phone key, backup phone 2 key and home phone key, in that order. Any
        // other value leaves both number and label as empty strings.
        switch (c.getPageSize()) {
            case 10:
                number = c.getMobile();
                label = "常用手机";
                break;
            case 11:
                number = c.getBackupPhone1();
                label = "办公手机";
                break;
            case 12:
                number = c.getHomeMobile();
                label = "家庭手机";
                break;
            case 13:
                number = c.getOfficePhoneKey();
                label = "常用座机";
                break;
            case 14:
                number = c.getBackupPhone2Key();
                label = "办公座机";
                break;
            case 15:
                number = c.getHomePhoneKey();
                label = "家庭座机";
                break;
        }
        r.setPhoneNumber(number);
        r.setTypeLabel(label);

        return r;
    }

    public final String getNumber() {
        return number;
    }

    public final void setNumber(final String number) {
        this.number = number;
    }

    /**
     * Returns an empty string when number holds the fixed placeholder text, so that text is never
     * shown; any other value, including null, is returned unchanged.
     */
    public final String getDisplayNumber() {
        return "陌生号码".equals(number) ? "" : number;
    }

    public final String getPhoneNumber() {
        return phoneNumber;
    }

    public final void setPhoneNumber(final String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public final void setTypeLabel(final String label) {
        typeLabel = label;
    }

    public final String getState() {
        return state;
    }

    public final void setState(final String state) {
        this.state = state;
    }

    /**
     * A null or unmatched state, including the null held before setState is called, falls through
     * to the default label. The checks are separate ifs, but at most one can match because the
     * compared strings all differ.
     */
    public final String getStateText() {
        String stateText = "连接中";
        if ("RINGING".equals(state)) {
            stateText = "振铃";
        }
        if ("ANSWERING".equals(state)) {
            stateText = "正在连接";
        }
        if ("ANSWERED".equals(state)) {
            stateText = "已连接";
        }
        if ("DISCONNECTED".equals(state)) {
            stateText = "挂机";
        }
        if ("FAILED".equals(state)) {
            stateText = "连接失败";
        }
        return stateText;
    }

    public final boolean isDialed() {
        return dialed;
    }

    public final void markDialed() {
        dialed = true;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    private String number;
    private String name;
    private String phoneNumber;
    private String typeLabel;
    private String state;
    private boolean dialed;
}
