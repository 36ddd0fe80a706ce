/*
 * Wraps one document entry from the service feed as an IFile, working out its display name once in
 * the constructor. The prefix of the resource id before the colon selects the extension: pdf
 * titles keep or gain .pdf, other types get the extension from
 * GoogleOnlineService.docTypeToExtMap. The other getters read straight from the entry; the file
 * always reports no parent, size 0 and not a directory.
 */
package com.tf.thinkdroid.manager.online.google;

import com.tf.gdata.data.BaseEntry;
import com.tf.thinkdroid.manager.file.IFile;

public class GoogleFile implements IFile {
    /**
     * A null entry gives an empty name and a null path.
     */
    private BaseEntry entry;
    private String fileName;

    public GoogleFile(BaseEntry entry) {
        this.entry = entry;
        this.fileName = generateFileName();
    }

    private String generateFileName() {
        if (this.entry == null) {
            return "";
        }

        // typeofDoc:resourceId
        String resourceId = this.entry.getResourceId();
        // Example: resource id document:abc has its colon at index 8, giving type document.
        int chkIdx = resourceId.indexOf(':');
        if (chkIdx < 0) {
            // A resource id without a colon makes the constructor throw.
            throw new IllegalStateException("invalid resourcd id: " + resourceId);
        }
        String type = resourceId.substring(0, chkIdx);

        String fileName = "";
        // Examples: pdf title report becomes report.pdf and report.pdf is kept; type spreadsheet
        // with title Budget gives Budget.xls.
        if (type.equals("pdf")) {
            fileName = entry.getTitle();
            int extIdx = fileName.lastIndexOf(".pdf");
            // check, if it is already has pdf extension, if not, append pdf extension
            if (extIdx < 0) {
                fileName += ".pdf";
            }
        } else {
            // google document does not have extension -> we must append it
            fileName = entry.getTitle() + "." + GoogleOnlineService.docTypeToExtMap.get(type);
        }

        // keep only the part after the last / or \ in the title
        int ssidx = fileName.lastIndexOf('/');
        // Backslashes are only looked for when the name has no forward slash. Example: a/b\c keeps
        // b\c.
        if (ssidx < 0) {
            ssidx = fileName.lastIndexOf('\\');
            if (ssidx >= 0) {
                fileName = fileName.substring(ssidx + 1);
            }
        } else {
            fileName = fileName.substring(ssidx + 1);
        }
        return fileName;
    }

    /**
     * Get author
     * @return author
     */
    public String getAuthor() {
        return this.entry.getAuthor();
    }

    /**
     * @return content
     */
    public String getContent() {
        return entry.getContent();
    }

    /**
     * @return Etag
     */
    public String getEtag() {
        return this.entry.getEtag();
    }

    public String getFileUrl() {
        return this.entry.getId();
    }

    @Override
    public long getLastModified() {
        return this.entry.getUpdated();
    }

    public String getLink() {
        return this.entry.getLink();
    }

    @Override
    public String getName() {
        return this.fileName;
    }

    @Override
    public IFile getParentIFile() {
        return null;
    }

    @Override
    public String getPath() {
        // The resource id serves as the path.
        return this.entry == null ? null : this.entry.getResourceId();
    }

    @Override
    public long getSize() {
        return 0;
    }

    @Override
    public boolean isDirectory() {
        return false;
    }
}
