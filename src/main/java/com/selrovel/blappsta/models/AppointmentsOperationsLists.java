/*
 * Holds two parallel lists, so both must be filled and changed together.
 */
package com.selrovel.blappsta.models;

import java.util.ArrayList;

/**
 * Ids and names of the ticked operations, index for index.
 */
public class AppointmentsOperationsLists {
    public ArrayList<String> operationIds;
    public ArrayList<String> operationNames;
}
