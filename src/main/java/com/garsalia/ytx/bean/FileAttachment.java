/*
 * Describes one file attachment, either parsed from server JSON by fromJson or built locally from
 * a name, a byte size and an attachment id. setFileName and setFileSize keep the derived fields in
 * step: fileType is recomputed through CodeConverter.getFileType and fileSizeText through
 * CodeConverter.formatFileSize. A name or size change should therefore go through those setters,
 * not a direct field write. Label, status, URLs, version and the other remaining fields are plain
 * holders that callers set.
 */
package com.garsalia.ytx.bean;

import java.io.Serializable;

import org.json.JSONObject;

import com.garsalia.ytx.prefs.CodeConverter;

public final class FileAttachment implements Serializable {
    /**
     * Never returns null, because the object is created before anything can throw. A failure is
     * printed and the partly filled object is returned as is. For example, if "type" is missing,
     * id, relatedId, userId, fileType and fileName are set, while type, fileSize and addTime stay
     * 0 or null and fileSizeText stays null.
     */
    public static FileAttachment fromJson(JSONObject json) {
        FileAttachment fileInfo = null;
        try {
            fileInfo = new FileAttachment();
            fileInfo.id = json.getInt("id");
            fileInfo.relatedId = json.getInt("eprId");
            fileInfo.userId = json.getString("userId");
            fileInfo.fileType = json.getInt("fileType");
            // Name and size go through their setters, so fileType and fileSizeText are derived
            // during parsing too.
            fileInfo.setFileName(json.getString("fileName"));
            fileInfo.type = json.getInt("type");
            fileInfo.setFileSize(json.getInt("fileSize"));
            fileInfo.addTime = json.getString("addTime");
            // fileUserId and attachmentId are optional. When absent they stay null instead of
            // sending control to the catch.
            if (json.has("fileUserId")) {
                fileInfo.fileUserId = json.getString("fileUserId");
            }
            if (json.has("attachmentId")) {
                fileInfo.attachmentId = json.getString("attachmentId");
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return fileInfo;
    }

    public FileAttachment() {
    }

    /**
     * Derives fileType and fileSizeText just as setFileName and setFileSize do, so a locally built
     * attachment matches a parsed one. id and type stay 0 until set.
     */
    public FileAttachment(final String name, final int bytes, final String attachmentId) {
        fileName = name;
        fileType = CodeConverter.getFileType(name);
        fileSize = bytes;
        this.attachmentId = attachmentId;
        fileSizeText = CodeConverter.formatFileSize(bytes);
    }

    public final int getId() {
        return id;
    }

    public final void setId(final int id) {
        this.id = id;
    }

    public final String getFileName() {
        return fileName;
    }

    public final void setFileName(final String fileName) {
        this.fileName = fileName;
        fileType = CodeConverter.getFileType(fileName);
    }

    public final String getAttachmentId() {
        return attachmentId;
    }

    public final int getFileSize() {
        return fileSize;
    }

    public final String getFileSizeText() {
        return fileSizeText;
    }

    public final int getFileType() {
        return fileType;
    }

    public final String getLabel() {
        return label;
    }

    public final void setLabel(final String label) {
        this.label = label;
    }

    public final int getFileStatus() {
        return fileStatus;
    }

    public final void setFileStatus(final int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public final int getType() {
        return type;
    }

    public final int getExtraCount() {
        return extraCount;
    }

    public final void setExtraCount(final int extraCount) {
        this.extraCount = extraCount;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(final String displayName) {
        this.displayName = displayName;
    }

    public final String getPreviewUrl() {
        return previewUrl;
    }

    public final void setPreviewUrl(final String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public final String getDownloadUrl() {
        return downloadUrl;
    }

    public final void setDownloadUrl(final String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public final int getVersion() {
        return version;
    }

    public final void setVersion(final int version) {
        this.version = version;
    }

    public final void setFileSize(final int fileSize) {
        this.fileSize = fileSize;
        fileSizeText = CodeConverter.formatFileSize(fileSize);
    }

    /**
     * Forces type to 1; apart from this method, only fromJson writes type.
     */
    public final void markAsDefaultType() {
        type = 1;
    }

    private int id;
    private int relatedId;
    private String userId;
    private String fileName;
    private int fileSize;
    private String fileSizeText;
    /**
     * -1 marks a type not yet derived from a file name. A name passed to setFileName or to the
     * three-argument constructor replaces it with CodeConverter's result.
     */
    private int fileType = -1;
    private String attachmentId;
    private String label;
    private int fileStatus;
    private int type;
    private int extraCount;
    private String fileUserId;
    private String addTime;
    private String displayName;
    private String previewUrl;
    private String downloadUrl;
    private int version;
}
