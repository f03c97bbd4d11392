/*
 * Plain data holder for one course entry. Each field has a getter and a setter and there is no
 * logic, so a JSON mapper or a caller fills it by property name.
 */
package com.talmedor.app.zmn.bean;

/**
 * Descr: 课程信息（课表与历史课程的一项）
 */
public class CourseInformation {

    private String itemCode;
    private String classCode;
    /**
     * sort is text, so comparing two values as strings puts 10 before 9. Parse it to a number
     * before ordering entries by it.
     */
    private String sort;
    private String dateStr;
    /**
     * classHour is kept as text, so any arithmetic on it needs parsing first.
     */
    private String classHour;
    private String weekStr;
    private String terNickname;
    private String courseUnitName;
    private String type;
    private String classAddr;
    /**
     * expired, classStatus and videoSource are ints, so a field that is never set reads as 0. That
     * cannot be told apart from a real 0 sent by the server.
     */
    private int expired;
    private int classStatus;
    /**
     * hasFiles is text rather than a boolean, so callers compare its value instead of testing it
     * as a flag.
     */
    private String hasFiles;
    private int videoSource;
    /**
     * roomId, liveId and recordId are strings that stay null until set. A caller that joins them
     * into text gets the word null for an unset id.
     */
    private String roomId;
    private String userNumber;
    private String liveId;
    private String recordId;
    private String userName;
    private String userAvatar;
    /**
     * Every String field, sign included, defaults to null until a setter or the mapper fills it.
     */
    private String sign;

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public String getClassHour() {
        return classHour;
    }

    public void setClassHour(String classHour) {
        this.classHour = classHour;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }

    public String getTerNickname() {
        return terNickname;
    }

    public void setTerNickname(String terNickname) {
        this.terNickname = terNickname;
    }

    public String getCourseUnitName() {
        return courseUnitName;
    }

    public void setCourseUnitName(String courseUnitName) {
        this.courseUnitName = courseUnitName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getClassAddr() {
        return classAddr;
    }

    public void setClassAddr(String classAddr) {
        this.classAddr = classAddr;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public int getClassStatus() {
        return classStatus;
    }

    public void setClassStatus(int classStatus) {
        this.classStatus = classStatus;
    }

    public String getHasFiles() {
        return hasFiles;
    }

    public void setHasFiles(String hasFiles) {
        this.hasFiles = hasFiles;
    }

    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserNumber() {
        return userNumber;
    }

    public void setUserNumber(String userNumber) {
        this.userNumber = userNumber;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
