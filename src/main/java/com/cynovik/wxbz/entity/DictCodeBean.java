/*
 * Wraps a reply whose payload is a single dictionary code string.
 */
package com.cynovik.wxbz.entity;

/**
 * 字典值: {code, msg, object: {dictCode}} (the server names it "object").
 */
public class DictCodeBean {
    private int code;
    private String msg = "";
    /**
     * The default DictCode makes getObject().getDictCode() return "" on a fresh bean, before any
     * object has been set.
     */
    private DictCodeBean.DictCode object = new DictCode();

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DictCodeBean.DictCode getObject() {
        return object;
    }

    public void setObject(DictCodeBean.DictCode object) {
        this.object = object;
    }

    public static class DictCode {
        private String dictCode = "";

        public String getDictCode() {
            return dictCode;
        }

        public void setDictCode(String dictCode) {
            this.dictCode = dictCode;
        }
    }
}
