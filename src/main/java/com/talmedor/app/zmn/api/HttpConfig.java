/*
 * Lists each server endpoint as a relative path, a request identifier and an HTTP method, plus
 * caching settings. The identifier is the what value passed back through the response callbacks,
 * which lets callers tell responses apart. GETMATERCLASS and GETMATERCLASSORCSITEM share a path
 * but have different identifiers. Enum constants are single shared instances, so each setter
 * changes that endpoint for the whole process and not just for one request.
 */
package com.talmedor.app.zmn.api;

import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.CacheMode;

/**
 * Descr: 配置请求枚举
 */

public enum HttpConfig {
  // 登录
  USER_LOGIN("/api/login", 101, RequestMethod.POST),
  // 注册获取验证码
  USER_REGISTER("/api/getCaptchaForRegist", 102, RequestMethod.POST),
  // 注册第二单元
  USER_REGISTERNext("/api/regist", 103, RequestMethod.POST),
  // 忘记密码获取验证码
  USER_GETMODCODE("/api/getCaptchaForModifyPwd", 104, RequestMethod.POST),
  // 下一步提交验证码
  USER_GETMODCODENEXT("/api/checkCaptchaForModifyPwd", 105, RequestMethod.POST),
  // 找回密码
  USER_MODFINDPASSWORD("/api/resetPassword", 106, RequestMethod.POST),
  // 获取个人信息
  USER_GETSTUINFO("/api/getStuInfo", 107, RequestMethod.POST),
  // 修改个人信息
  USER_UPDATESTUINFO("/api/updateStuProp", 108, RequestMethod.POST),
  // 测试列表
  GETTEXTLIST("/api/test/paper/getTestPaperList", 109, RequestMethod.GET),
  // 练习测试
  GETTEXTPAPER("/api/test/mix/beginTestPaper", 110, RequestMethod.POST),
  // 提交练习
  GETTEXTCOMMIT("/api/test/mix/commitTestResult", 111, RequestMethod.POST),
  //查看答题结果
  GETTEXTMIX("/api/test/mix/detail", 112, RequestMethod.GET),
  //绑定学员接口
  BINDINGNUMBER("/api/bind", 113, RequestMethod.POST),
  //获取资料
  GETMATERCLASS("/api/material/getMaterialByClassOrCSItem", 114, RequestMethod.POST),
  //学员首页
  MAINCOURSELIST("/api/course/getCourseList", 115, RequestMethod.POST),
  //获取单独的课单
  GETSINGCLASSCSITEM("/api/course/getSingleClassCsItem", 116, RequestMethod.POST),
  //获取当月的上课日期
  GETLISTDATAFORMONTH("/api/course/listCourseSchedulingDateForMonth", 117, RequestMethod.POST),
  //获取当天的课程
  GETLISTCOURSEFORDAY("/api/course/listCourseSchedulingForDay", 118, RequestMethod.POST),
  //获取当月历史课程
  GETLISTHISTORYCOURSEFORDAY("/api/course/listHistoryCoursesForMonth", 119, RequestMethod.POST),
  //获取课程详情
  GETSTUDENTELECTRONDETAIL("/api/course/getStudentElectronicRecordDetail", 120, RequestMethod.POST),
  //获取资料:课程联想文件
  GETMATERCLASSORCSITEM("/api/material/getMaterialByClassOrCSItem", 121, RequestMethod.POST),
  //获取课程反馈
  GETMFeedback("/api/course/queryCSItemStudentFeedBack", 122, RequestMethod.POST),
  //获取消息是否已读接口
  GETMESSAGEREAD("/api/message/findHasUnReadedMsg", 123, RequestMethod.POST),
  //学员首页消息列表
  GETMESSLIST("/api/message/getPushMsgList", 124, RequestMethod.POST),
  //消息列表标记读取
  GETMSGSTATUSREAD("/api/message/editUserMsgStatusReaded", 125, RequestMethod.POST),
  //获取文件下载地址
  GETDOWNLOADFILEURL("/api/material/getDownloadUrlForFile", 126, RequestMethod.POST),
  //预览文件
  GETPREVIEWURLFORFILE("/api/material/getPreviewUrlForFile", 127, RequestMethod.POST),
  //视频预览
  GETPREVIEWURLVIDEO("/api/material/getPreviewUrlForVideo", 128, RequestMethod.POST),
  //更新版本号接口
  GETNEWVERSIONINFO("/api/appversion/getNewestVersionInfo", 129, RequestMethod.POST),
  //班级号
  GETCLASSITEM("/api/course/confirmClassItem", 130, RequestMethod.POST),
  //课程是否未结束
  GETCOURSEISNOTOVER("/api/course/courseIsNotOver", 992, RequestMethod.GET),
  //获取百家云token
  GETTOKENFORBJY("/api/course/getTokenForBaijiayun", 984, RequestMethod.POST),

  /**
   * Most identifiers run from 101 to 130, but 992, 984 and 669 fall outside that run. Every what
   * value in the list is distinct, which keeps callbacks distinguishable.
   */
  GET_QQINFO("/api/qqgroup/onList", 669, RequestMethod.GET);

  // 请求配置
  private String action;
  /**
   * Stays 0 when the constant is built with the constructor that takes no what.
   */
  private int what;
  private RequestMethod method;
  /**
   * Starts true for every constant, independently of cacheMode, which starts at network-only.
   */
  private boolean cacheable = true;


  public CacheMode getCacheMode() {
    return cacheMode;
  }

  public void setCacheMode(CacheMode cacheMode) {
    this.cacheMode = cacheMode;
  }

  public boolean isCacheable() {
    return cacheable;
  }

  public void setCacheable(boolean cacheable) {
    this.cacheable = cacheable;
  }

  /**
   * Although it is declared after the methods, this initializer runs before each constructor body.
   * The four-argument constructor therefore replaces it, and the other constructors keep
   * ONLY_REQUEST_NETWORK.
   */
  private CacheMode cacheMode = CacheMode.ONLY_REQUEST_NETWORK;

  /**
   * Every constant above is built through this constructor, so each one starts cacheable with
   * ONLY_REQUEST_NETWORK.
   */
  HttpConfig(String action, int what, RequestMethod method) {
    this.action = action;
    this.what = what;
    this.method = method;
  }

  HttpConfig(String action, int what, RequestMethod method, CacheMode cacheMode) {
    this.action = action;
    this.what = what;
    this.method = method;
    this.cacheable = true;
    this.cacheMode = cacheMode;
  }

  /**
   * Leaves what at its default of 0 and cacheMode at ONLY_REQUEST_NETWORK.
   */
  HttpConfig(String action, RequestMethod method) {
    this.action = action;
    this.method = method;
  }

  public int getWhat() {
    return what;
  }

  public void setWhat(int what) {
    this.what = what;
  }

  public RequestMethod getMethod() {
    return method;
  }

  public void setMethod(RequestMethod method) {
    this.method = method;
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }


}
