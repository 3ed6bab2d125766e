package com.norvoto.updater;

/**
 * Location of one file that Updater edits. Which file it is is decided by the Updater setter it
 * is passed to, so the kind is not kept.
 */
public class PropertyFileInfo {
    private String filePath;

    public PropertyFileInfo(String propertyFileKind, String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
