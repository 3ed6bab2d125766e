package com.norvoto.updater;

/**
 * A column and the value a table entry in Configuration.xml writes to it.
 */
public class Field {
    private String fieldName;
    private String fieldValue;

    public Field(String fieldName, String fieldValue) {
        this.fieldName = fieldName;
        this.fieldValue = fieldValue;
    }

    public String getFieldName() {
        return fieldName;
    }

    public String getFieldValue() {
        return fieldValue;
    }
}
