/*
 * Holds one entry of the online store as a mutable record filled through setters. Through IFile it
 * reports its URL as its path, a size parsed from text, and a parent link that chains entries up
 * toward the root. Many fields, such as the owner, editor and published ones, are only set here
 * and never read in this class.
 */
package com.tf.thinkdroid.manager.online.tf;

import com.tf.thinkdroid.manager.file.IFile;

public class TFOnlineFile implements IFile {
    private String id;
    private String ownerUserId;
    private String lastEditorUserId;
    private String ownerName;
    private boolean directory;
    private String ownerId;
    private boolean shared;
    private String creatorName;
    private String lastEditorId;
    private String lastEditorName;
    private String url;
    private String creatorUserId;
    private long lastModified;
    private boolean published;
    private long createdTime;
    private String creatorId;
    private String size;
    private String name;
    private boolean flag;
    /**
     * Null until setParent is called, and getParentIFile then returns null as well.
     */
    private TFOnlineFile parent;

    public long getCreatedTime() {
        return createdTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getId() {
        return id;
    }

    public long getLastModified() {
        return lastModified;
    }

    public String getName() {
        return name;
    }

    public TFOnlineFile getParent() {
        return parent;
    }

    @Override
    public IFile getParentIFile() {
        return (IFile)getParent();
    }

    @Override
    public String getPath() {
        // Online entries have no local path, so the URL serves as the IFile path.
        return getUrl();
    }

    @Override
    public long getSize() {
        // Size is kept as the text received, so folders and entries without a size report 0.
        // Otherwise "2048" gives 2048, and a non-numeric string throws NumberFormatException.
        if (isDirectory()) {
            return 0;
        } else if (size == null) {
            return 0;
        } else {
            return Long.parseLong(size);
        }
    }

    public String getUrl() {
        return url;
    }

    public boolean isDirectory() {
        return directory;
    }

    public boolean isShared() {
        return shared;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorUserId(String creatorUserId) {
        this.creatorUserId = creatorUserId;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastEditorId(String lastEditorId) {
        this.lastEditorId = lastEditorId;
    }

    public void setLastEditorName(String lastEditorName) {
        this.lastEditorName = lastEditorName;
    }

    public void setLastEditorUserId(String lastEditorUserId) {
        this.lastEditorUserId = lastEditorUserId;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setParent(TFOnlineFile parent) {
        this.parent = parent;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Joins name, id and URL with ", ", for example "a.doc, 12, <url>", and prints "null" for
        // unset fields.
        return getName() + ", " + getId() + ", " + getUrl();
    }
}
