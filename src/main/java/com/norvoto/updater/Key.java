package com.norvoto.updater;

/**
 * The key column and value that select the row of a table entry in Configuration.xml.
 */
public class Key {
    private String keyName;
    private String keyValue;

    public Key(String keyName, String keyValue) {
        this.keyName = keyName;
        this.keyValue = keyValue;
    }

    public String getKeyName() {
        return keyName;
    }

    public String getKeyValue() {
        return keyValue;
    }
}
