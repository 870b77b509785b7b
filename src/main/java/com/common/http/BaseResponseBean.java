/*
 * Generic response envelope holding a code, a message, a typed payload and the paging fields
 * count, NextRefreshTag and status. getMsg/setMsg and getEntity/setEntity read and write Message
 * and Data. success() decides the outcome from the code alone, and successWithErrorToast also
 * shows the message as a toast when that check fails.
 */
package com.common.http;

import com.common.util.ToastUtils;

public class BaseResponseBean<T> {


    private int count;

    private String NextRefreshTag;
    private boolean status;
    public String getNextRefreshTag() {
        return NextRefreshTag;
    }

    public void setNextRefreshTag(String nextRefreshTag) {
        NextRefreshTag = nextRefreshTag;
    }
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private  int Code;
    private String Message;
    private T Data;
    public BaseResponseBean(){

    }
    /**
     * Builds a local envelope with Code 200 and status false, so success() reports false for it
     * and the message can be shown as an error.
     */
    public BaseResponseBean(String message){
        Code=200;
        Message=message;
        status=false;
    }



    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        this.Code = code;
    }

    public String getMsg() {
        return Message;
    }

    public void setMsg(String msg) {
        this.Message = msg;
    }

    public T getEntity() {
        return Data;
    }

    public void setEntity(T entity) {
        this.Data = entity;
    }


    /**
     * 验证请求是否成功，返回false时直接显示错误弹窗
     */
    public boolean successWithErrorToast() {
        boolean success = success();
        if (!success) ToastUtils.show(getMsg());
        return success;
    }

    /**
     * 验证请求是否成功
     */
    public boolean success() {
        // Only code 0 passes. Because an int field defaults to 0, an envelope made with the no-arg
        // constructor reads as successful until a code is set.
        return Code==0;
    }

}
