/*
 * Top-level shape of a server reply: an error code and message plus a paged list payload and a
 * single-object payload. Both payloads are declared without type arguments, so their element types
 * are unchecked here.
 */
package com.quanelio.kullo.ishangdai.bean;

public class HttpBaseBean {
    private int err_code;
    private String err_msg;
    private HttpBaseDataArray data_array;
    private HttpBaseDataSingle data_single;

    public HttpBaseDataArray getData_array() {
        return data_array;
    }
    public HttpBaseDataSingle getData_single() {
        return data_single;
    }
    public int getErr_code() {
        return err_code;
    }
    public String getErr_msg() {
        return err_msg;
    }

    public void setData_array(HttpBaseDataArray data_array) {
        this.data_array = data_array;
    }
    public void setData_single(HttpBaseDataSingle data_single) {
        this.data_single = data_single;
    }
    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }
    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }
}
