/*
 * Plain holder for one push message, filled by MenuActivity from the list response and read by its
 * adapter and click handler. Most String setters trim their input and keep null as null, so
 * whitespace around server values such as title and msg is dropped. setSendDtm and setReadGb store
 * the value unchanged. MenuActivity sets only title, msg, pushSeq, img, sendDtm and readGb.
 */
package com.ixrevia.app.tonymolyapp;

import java.util.Date;

public class PushData {

    /**
     * Boxed Long, so it stays null for the empty-history placeholder row.
     */
    private Long pushSeq;
    private String bookingGb;
    private String targetSex;
    private Integer targetAge;
    private String ageRange;
    private String title;
    private String msg;
    private String img;
    private Date bookingDtm;
    private String sendStat;
    private Date regDtm;
    /**
     * Kept as the server's display string rather than a Date, and shown as is in the list and
     * detail screens.
     */
    private String sendDtm;
    /**
     * "1" greys the title in the list; any other value, or null, draws it black.
     */
    private String readGb;


    public Long getPushSeq() {
        return pushSeq;
    }

    public void setPushSeq(Long pushSeq) {
        this.pushSeq = pushSeq;
    }

    public String getReadGb() {
        return readGb;
    }

    public void setReadGb(String readGb) {
        this.readGb = readGb;
    }

    public String getBookingGb() {
        return bookingGb;
    }

    public void setBookingGb(String bookingGb) {
        this.bookingGb = bookingGb == null ? null : bookingGb.trim();
    }

    public String getTargetSex() {
        return targetSex;
    }

    public void setTargetSex(String targetSex) {
        this.targetSex = targetSex == null ? null : targetSex.trim();
    }

    public Integer getTargetAge() {
        return targetAge;
    }

    public void setTargetAge(Integer targetAge) {
        this.targetAge = targetAge;
    }

    public String getAgeRange() {
        return ageRange;
    }

    public void setAgeRange(String ageRange) {
        this.ageRange = ageRange == null ? null : ageRange.trim();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // Trimming means a title of only spaces becomes an empty string, not null.
        this.title = title == null ? null : title.trim();
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg == null ? null : msg.trim();
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img == null ? null : img.trim();
    }

    public Date getBookingDtm() {
        return bookingDtm;
    }

    public void setBookingDtm(Date bookingDtm) {
        this.bookingDtm = bookingDtm;
    }

    public String getSendStat() {
        return sendStat;
    }

    public void setSendStat(String sendStat) {
        this.sendStat = sendStat == null ? null : sendStat.trim();
    }

    public String getSendDtm() {
        return sendDtm;
    }

    public void setSendDtm(String sendDtm) {
        // Unlike the text setters there is no trimming; the string is stored exactly as received.
        this.sendDtm = sendDtm;
    }

    public Date getRegDtm() {
        return regDtm;
    }

    public void setRegDtm(Date regDtm) {
        this.regDtm = regDtm;
    }
}
