package com.evdanor.autobackgroundremove.list_bg;

import java.util.ArrayList;

/**
 * The background list that the backend's bg/backgrounderaser.php answers.
 */
public class BackgrounData {
    private ArrayList<Datum> data;

    public ArrayList<Datum> getData() {
        return data;
    }
}
