package com.tf.thinkdroid.common.oem;

/**
 * The interface providing the file path for OEM customization.
 */
public interface IFilePathProvider {
    /**
     * Gets the path of the file corresponding with the file ID and type provided from caller.
     * 
     * @param fileId
     *            The file ID provided from the caller.
     * @param fileType
     *            The file type provided from the caller.
     * @return A file path.
     */
    String getFilePath(int fileId, int fileType);
}
