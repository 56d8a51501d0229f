/*
 * Wraps one payload object of type T for a reply that carries a single item.
 */
package com.quanelio.kullo.ishangdai.bean;

public class HttpBaseDataSingle<T> {
    private T data_single;

    public T getData_single() {
        return data_single;
    }
    public void setData_single(T data_single) {
        this.data_single = data_single;
    }
}
