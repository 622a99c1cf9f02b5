/*
 * Holds one notice for display and orders notices by the day part of dateTime, latest first,
 * through compareTo. setAttachmentIds keeps the raw comma-separated id text and also splits it
 * into the attachments list and attachmentCount. Ids should therefore be set through it, not by
 * editing the list. read starts false and markRead only sets it to true.
 */
package com.garsalia.ytx.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class NoticeItem implements Serializable, Comparable {
    @Override
    public final int compareTo(final Object o) {
        final NoticeItem n = (NoticeItem) o;
        return n.dateTime.split(" ")[0].compareTo(dateTime.split(" ")[0]);
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(final String title) {
        this.title = title;
    }

    public final int getLevel() {
        return level;
    }

    public final void setLevel(final int level) {
        this.level = level;
    }

    public final int getSortOrder() {
        return sortOrder;
    }

    public final void setSortOrder(final int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public final String getSummary() {
        return summary;
    }

    public final void setSummary(final String summary) {
        this.summary = summary;
    }

    public final String getDateTime() {
        return dateTime;
    }

    public final void setDateTime(final String dateTime) {
        this.dateTime = dateTime;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(final String url) {
        this.url = url;
    }

    public final boolean isRead() {
        return read;
    }

    public final void markRead() {
        read = true;
    }

    public final int getReadCount() {
        return readCount;
    }

    public final String getAuthor() {
        return author;
    }

    public final void setAuthor(final String author) {
        this.author = author;
    }

    /**
     * Never returns null, so the remark can be shown directly.
     */
    public final String getRemark() {
        return remark == null ? "" : remark;
    }

    public final void setRemark(final String remark) {
        this.remark = remark;
    }

    public final String getAttachmentIds() {
        return attachmentIds;
    }

    /**
     * Null or empty input leaves attachments and attachmentCount as earlier calls set them, so
     * clearing the text does not clear the list. "a,b" gives two entries and "a" gives one. split
     * drops trailing empty strings, so "a," gives one entry, but ",a" gives an empty first entry.
     */
    public final void setAttachmentIds(final String attachmentIds) {
        this.attachmentIds = attachmentIds;
        if (!TextUtils.isEmpty(attachmentIds)) {
            attachments = new ArrayList<String>();
            if (attachmentIds.contains(",")) {
                String[] ids = attachmentIds.split(",");
                for (String id : ids) {
                    attachments.add(id);
                }
            } else {
                attachments.add(attachmentIds);
            }
        }
        if (attachments != null) {
            attachmentCount = attachments.size();
        }
    }

    public final List<String> getAttachments() {
        return attachments;
    }

    private boolean read;
    private int level;
    private int sortOrder;
    private String title;
    private String summary;
    private String dateTime;
    private String url;
    private String remark;
    private int readCount;
    private String author;
    private String attachmentIds;
    private List<String> attachments;
    private int attachmentCount;
}
