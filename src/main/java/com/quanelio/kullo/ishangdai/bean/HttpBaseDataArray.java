/*
 * Paged list payload holding the current page, the page count, the total record count and the
 * items of the current page.
 */
package com.quanelio.kullo.ishangdai.bean;

import java.util.ArrayList;

public class HttpBaseDataArray<T> {
    private int page_max;
    private int page_now;
    private int record_counts;
    private ArrayList<T> data_list;

    /**
     * Creates and stores an empty list when none was set, so callers can iterate or add without a
     * null check. Items added to the returned list stay in this object.
     */
    public ArrayList<T> getData_list() {
        if(data_list == null) {
            data_list = new ArrayList<>();
        }
        return data_list;
    }
    public int getPage_max() {
        return page_max;
    }
    public int getPage_now() {
        return page_now;
    }
    public int getRecord_counts() {
        return record_counts;
    }
    public void setData_list(ArrayList<T> data_list) {
        this.data_list = data_list;
    }
    public void setPage_max(int page_max) {
        this.page_max = page_max;
    }
    public void setPage_now(int page_now) {
        this.page_now = page_now;
    }
    public void setRecord_counts(int record_counts) {
        this.record_counts = record_counts;
    }

}
