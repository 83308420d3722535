/*
 * Gson model of one entry in a day's cds list: ten String fields bound to short JSON keys, each
 * read and written by a plain getter and setter that store and return the text unchanged, with no
 * parsing or scaling.
 */
package com.apps.managers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cd {

	@Expose
	@SerializedName("alrt")
	private String alrt;
	@Expose
	@SerializedName("cd")
	private String cd;
	@Expose
	@SerializedName("dir")
	private String dir;
	@Expose
	@SerializedName("hm")
	private String hm;
	@Expose
	@SerializedName("hr")
	private String hr;
	@Expose
	@SerializedName("p")
	private String p;
	@Expose
	@SerializedName("qpf")
	private String qpf;
	@Expose
	@SerializedName("sm")
	private String sm;
	@Expose
	@SerializedName("sp")
	private String sp;
	@Expose
	@SerializedName("tp")
	private String tp;

	public String getAlrt() {
		return alrt;
	}

	public String getCd() {
		return cd;
	}

	public String getDir() {
		return dir;
	}

	public String getHm() {
		return hm;
	}

	public String getHr() {
		return hr;
	}

	public String getP() {
		return p;
	}

	public String getQpf() {
		return qpf;
	}

	public String getSm() {
		return sm;
	}

	public String getSp() {
		return sp;
	}

	public String getTp() {
		return tp;
	}

	public void setAlrt(String alrt) {
		this.alrt = alrt;
	}

	public void setCd(String cd) {
		this.cd = cd;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public void setHm(String hm) {
		this.hm = hm;
	}

	public void setHr(String hr) {
		this.hr = hr;
	}

	public void setP(String p) {
		this.p = p;
	}

	public void setQpf(String qpf) {
		this.qpf = qpf;
	}

	public void setSm(String sm) {
		this.sm = sm;
	}

	public void setSp(String sp) {
		this.sp = sp;
	}

	public void setTp(String tp) {
		this.tp = tp;
	}
}
