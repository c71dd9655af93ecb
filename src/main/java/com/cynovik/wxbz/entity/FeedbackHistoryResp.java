/*
 * Carries one page of feedback entries. Each entry holds its contact data, attached image paths,
 * time and reply, and code and msg report the outcome of the request.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 反馈记录分页列表: {code, msg, data: [{id, contactType, contactData, imgSrc, createTime, replyData}], count, pageCount}.
 */
public class FeedbackHistoryResp {
    private int code;
    private String msg = "";
    /**
     * Starts as an empty list, so iterating a reply whose data was never set does nothing instead
     * of failing. setData can still put null here.
     */
    private List<FeedbackHistoryResp.Feedback> data = new ArrayList<>();
    private int count;
    private int pageCount;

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

    public List<FeedbackHistoryResp.Feedback> getData() {
        return data;
    }

    public void setData(List<FeedbackHistoryResp.Feedback> data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * 一条反馈：contactType 0-3 同 FeedbackTypeModel，imgSrc 是以“;”分隔的图片地址。
     */
    public static class Feedback implements Serializable {
        /**
         * A fixed stream id keeps serialized entries readable across edits that stay compatible
         * with the field list.
         */
        private static final long serialVersionUID = 1L;

        private long id;
        /**
         * Defaults to 0, the first of the four contact types.
         */
        private int contactType;
        private String contactData = "";
        /**
         * With String.split(";"), an empty imgSrc yields one empty element and trailing separators
         * are dropped, so code splitting it has to skip blank parts.
         */
        private String imgSrc = "";
        private String createTime = "";
        /**
         * Starts as "", so an entry without a reply reads as blank text rather than null.
         */
        private String replyData = "";

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getContactType() {
            return contactType;
        }

        public void setContactType(int contactType) {
            this.contactType = contactType;
        }

        public String getContactData() {
            return contactData;
        }

        public void setContactData(String contactData) {
            this.contactData = contactData;
        }

        public String getImgSrc() {
            return imgSrc;
        }

        public void setImgSrc(String imgSrc) {
            this.imgSrc = imgSrc;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getReplyData() {
            return replyData;
        }

        public void setReplyData(String replyData) {
            this.replyData = replyData;
        }
    }
}
