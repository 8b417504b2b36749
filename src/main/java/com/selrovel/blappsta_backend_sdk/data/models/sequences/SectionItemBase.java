/*
 * Holds one form cell's kind, key, texts, value and options. The setters let the app build or
 * change cells as well as read them. Forms of every kind reuse this class through their own
 * SectionItem subclasses.
 */
package com.selrovel.blappsta_backend_sdk.data.models.sequences;

import com.selrovel.blappsta_backend_sdk.data.models.enums.FormularItemType;

import java.util.List;

/**
 * A cell of a form: its kind (type), the key its value is stored under, name, label, placeholder,
 * preset value, the options of a choice and whether the user may change it.
 */
public class SectionItemBase {
    private FormularItemType type;
    private String itemKey;
    private String name;
    private String label;
    private String placeholder;
    private String value;
    private List<Value> values;
    /**
     * Cells are editable by default: a cell built through the no-argument constructor keeps true
     * unless the value is set otherwise or setEditable(false) is called.
     */
    private boolean editable = true;

    /**
     * Returns the stored kind under this name; it is null until a kind is set.
     */
    public FormularItemType getInternalItemType() {
        return type;
    }

    public void setInternalItemType(FormularItemType type) {
        this.type = type;
    }

    public String getItemKey() {
        return itemKey;
    }

    public void setItemKey(String itemKey) {
        this.itemKey = itemKey;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }
}
