/*
 * Holds one student's score sheet in a serializable bean: identity fields, a set of per-subject
 * and summary scores, and several Long codes paired with name strings. Every accessor stores or
 * returns its value unchanged, with no parsing, range checks or computed totals. The Long fields
 * are wrappers that stay null until set.
 */
package com.welravia.network.domain;

import java.io.Serializable;

public class ScoreTable implements Serializable {
	private static final long serialVersionUID = 5454155825314635342L;

	/**
	 * stCode is text, so any leading zeros in it are kept.
	 */
	private String stCode;
	private String name;
	/**
	 * sex is a nullable Long code whose values are not defined in this class. Unboxing an unset
	 * value to long throws NullPointerException.
	 */
	private Long sex;
	private String school;
	/**
	 * birthday is stored as text in whatever format the caller gives, and no date parsing happens
	 * here.
	 */
	private String birthday;
	/**
	 * All score fields are Strings, so totalScore is not derived from the subject fields. Sorting
	 * them as text misorders numbers: "95" comes after "100" because '9' is greater than '1'.
	 */
	private String totalScore;
	private String pgScore;
	private String sfScore;
	private String mzScore;
	private String lh;
	private String chinese;
	private String math;
	private String english;
	private String physical;
	private String polotics;
	private String chemistry;
	private String history;
	private String geographical;
	private String biology;
	private String training;
	private String qtScore;
	/**
	 * Each Long code here sits next to a String name, but nothing keeps a code and its name in
	 * step. Setting one leaves the other as it was.
	 */
	private Long banch;
	private String banchname;
	private Long lqShcoolCode;
	private String lqShcoolName;
	private Long lqSubjectCode;
	private String lqSubjectName;

	public void setStCode(String stCode) {
		this.stCode = stCode;
	}

	public String getStCode() {
		return stCode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setSex(Long sex) {
		this.sex = sex;
	}

	public Long getSex() {
		return sex;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSchool() {
		return school;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setTotalScore(String totalScore) {
		this.totalScore = totalScore;
	}

	public String getTotalScore() {
		return totalScore;
	}

	public void setPgScore(String pgScore) {
		this.pgScore = pgScore;
	}

	public String getPgScore() {
		return pgScore;
	}

	public void setSfScore(String sfScore) {
		this.sfScore = sfScore;
	}

	public String getSfScore() {
		return sfScore;
	}

	public void setMzScore(String mzScore) {
		this.mzScore = mzScore;
	}

	public String getMzScore() {
		return mzScore;
	}

	public void setLh(String lh) {
		this.lh = lh;
	}

	public String getLh() {
		return lh;
	}

	public void setChinese(String chinese) {
		this.chinese = chinese;
	}

	public String getChinese() {
		return chinese;
	}

	public void setMath(String math) {
		this.math = math;
	}

	public String getMath() {
		return math;
	}

	public void setEnglish(String english) {
		this.english = english;
	}

	public String getEnglish() {
		return english;
	}

	public void setPhysical(String physical) {
		this.physical = physical;
	}

	public String getPhysical() {
		return physical;
	}

	public void setPolotics(String polotics) {
		this.polotics = polotics;
	}

	public String getPolotics() {
		return polotics;
	}

	public void setChemistry(String chemistry) {
		this.chemistry = chemistry;
	}

	public String getChemistry() {
		return chemistry;
	}

	public void setHistory(String history) {
		this.history = history;
	}

	public String getHistory() {
		return history;
	}

	public void setGeographical(String geographical) {
		this.geographical = geographical;
	}

	public String getGeographical() {
		return geographical;
	}

	public void setBiology(String biology) {
		this.biology = biology;
	}

	public String getBiology() {
		return biology;
	}

	public void setTraining(String training) {
		this.training = training;
	}

	public String getTraining() {
		return training;
	}

	public void setBanch(Long banch) {
		this.banch = banch;
	}

	public Long getBanch() {
		return banch;
	}

	public void setBanchname(String banchname) {
		this.banchname = banchname;
	}

	public String getBanchname() {
		return banchname;
	}

	public void setLqShcoolCode(Long lqShcoolCode) {
		this.lqShcoolCode = lqShcoolCode;
	}

	public Long getLqShcoolCode() {
		return lqShcoolCode;
	}

	public void setLqShcoolName(String lqShcoolName) {
		this.lqShcoolName = lqShcoolName;
	}

	public String getLqShcoolName() {
		return lqShcoolName;
	}

	public void setLqSubjectCode(Long lqSubjectCode) {
		this.lqSubjectCode = lqSubjectCode;
	}

	public Long getLqSubjectCode() {
		return lqSubjectCode;
	}

	public void setLqSubjectName(String lqSubjectName) {
		this.lqSubjectName = lqSubjectName;
	}

	public String getLqSubjectName() {
		return lqSubjectName;
	}

	public void setQtScore(String qtScore) {
		this.qtScore = qtScore;
	}

	public String getQtScore() {
		return qtScore;
	}

}
