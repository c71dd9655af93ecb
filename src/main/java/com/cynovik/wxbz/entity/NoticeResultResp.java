/*
 * Nests the due reminders one level down inside a ReminderResult, so callers reach them through
 * getData().getReminderData(); both levels start non-null, so that chain needs no null checks
 * unless a setter is given null.
 */
package com.cynovik.wxbz.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 今日到期的提醒: {code, msg, data: {reminderData: [NoticeListModel]}}.
 */
public class NoticeResultResp {
    private int code;
    private String msg = "";
    private NoticeResultResp.ReminderResult data = new ReminderResult();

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

    public NoticeResultResp.ReminderResult getData() {
        return data;
    }

    public void setData(NoticeResultResp.ReminderResult data) {
        this.data = data;
    }

    /**
     * Static, so it holds no link to an outer instance; unlike NoticeListModel it does not
     * implement Serializable.
     */
    public static class ReminderResult {
        private List<NoticeListModel> reminderData = new ArrayList<>();

        public List<NoticeListModel> getReminderData() {
            return reminderData;
        }

        public void setReminderData(List<NoticeListModel> reminderData) {
            this.reminderData = reminderData;
        }
    }
}
