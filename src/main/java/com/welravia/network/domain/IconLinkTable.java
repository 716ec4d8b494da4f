/*
 * Serializable record for a linked icon: id, name, weight, status, type, picture, link URL and
 * message. It also carries link-behaviour settings (request flag, link mode, parameters, login
 * flag, header display and title) and a leftTime value. All members are plain getters and setters.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class IconLinkTable implements Serializable {

    private static final long serialVersionUID = 5454155825314635342L;
    private Long iconId;
    private String iconName;
    /**
     * Creation and update times are unparsed Strings.
     */
    private String createTimerString;
    /**
     * weight is only stored here; no ordering or comparison uses it in this class.
     */
    private Long weight;
    private String remark;
    private Long status;
    private Long type;
    private String updateTimeString;
    private String picUrl;
    private String linkurl;
    private String iconMsg;
    private Long needrequest;
    /**
     * These accessors are camelCase (getLinkMode, getNeedLogin, getIsShowHead). Name-based mapping
     * therefore sees different property names than for ContentProductInfo's snake_case accessors
     * over the same kinds of fields.
     */
    private Long linkMode;
    private String linkParams;
    private Long needLogin;
    private Long isShowHead;
    private String headTitle;
    /**
     * leftTime is a nullable Long with no unit stated or enforced here.
     */
    private Long leftTime;



    public void setIconId(Long value) {
        this.iconId = value;
    }

    public Long getIconId() {
        return this.iconId;
    }

    public void setIconName(String value) {
        this.iconName = value;
    }

    public String getIconName() {
        return this.iconName;
    }

    public void setCreateTimerString(String value) {
        this.createTimerString = value;
    }

    public String getCreateTimerString() {
        return this.createTimerString;
    }

    public void setWeight(Long value) {
        this.weight = value;
    }

    public Long getWeight() {
        return this.weight;
    }

    public void setRemark(String value) {
        this.remark = value;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setStatus(Long value) {
        this.status = value;
    }

    public Long getStatus() {
        return this.status;
    }

    public void setType(Long value) {
        this.type = value;
    }

    public Long getType() {
        return this.type;
    }

    public void setUpdateTimeString(String value) {
        this.updateTimeString = value;
    }

    public String getUpdateTimeString() {
        return this.updateTimeString;
    }

    public void setPicUrl(String value) {
        this.picUrl = value;
    }

    public String getPicUrl() {
        return this.picUrl;
    }

    public void setLinkurl(String value) {
        this.linkurl = value;
    }

    public String getLinkurl() {
        return this.linkurl;
    }

    public void setIconMsg(String value) {
        this.iconMsg = value;
    }

    public String getIconMsg() {
        return this.iconMsg;
    }

    public void setNeedrequest(Long value) {
        this.needrequest = value;
    }

    public Long getNeedrequest() {
        return this.needrequest;
    }

    public void setLinkMode(Long value) {
        this.linkMode = value;
    }

    public Long getLinkMode() {
        return this.linkMode;
    }

    public void setLinkParams(String value) {
        this.linkParams = value;
    }

    public String getLinkParams() {
        return this.linkParams;
    }

    public void setNeedLogin(Long value) {
        this.needLogin = value;
    }

    public Long getNeedLogin() {
        return this.needLogin;
    }

    public void setIsShowHead(Long value) {
        this.isShowHead = value;
    }

    public Long getIsShowHead() {
        return this.isShowHead;
    }

    public void setHeadTitle(String value) {
        this.headTitle = value;
    }

    public String getHeadTitle() {
        return this.headTitle;
    }

    public Long getLeftTime() {
        return leftTime;
    }

    public void setLeftTime(Long leftTime) {
        this.leftTime = leftTime;
    }
}
