/*
 * Mutable row holder: isHeader, isTitle and isOperation say whether headerText, title or operation
 * applies, and isSelected holds an operation's tick.
 */
package com.selrovel.blappsta.adapters.utils;

import com.selrovel.blappsta_backend_sdk.data.models.Operation;

/**
 * A row of the operations list: the list header, a group title or a tickable operation.
 */
public class OperationsAdapterItem {
    public String headerText;
    public boolean isHeader;
    public String title;
    public boolean isTitle;
    public Operation operation;
    public boolean isOperation;
    public boolean isSelected;
}
