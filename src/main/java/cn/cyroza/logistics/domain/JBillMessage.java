/*
 * Holds one bill record as plain fields with getter/setter pairs for Jackson 1.x to bind from and
 * write to JSON. Every method only reads or assigns its field, so the object enforces no rules of
 * its own. Any checking of values falls to the code that fills or reads it.
 */
package cn.cyroza.logistics.domain;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * ignoreUnknown lets JSON with extra keys bind without error and drops those keys. NON_NULL leaves
 * out String fields that are still null on output. The long, float and int fields can never be
 * null, so they are always written, as 0 when never set.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JBillMessage implements Serializable {
	private String sources;
	private String ydzt;
	private String cys;
	private String pszx;
	private String fhd;
	private String mddbm;
	private String ddh;
	private String ydh;
	private String gkxm;
	private String gksj;
	private String gkqtsj;
	private String gkdz;
	/**
	 * These longs and the other numeric fields default to 0. After binding, a JSON object that
	 * lacks the key can't be told apart from one that sends an explicit 0.
	 */
	private long yjddkssj;
	private long yjddjssj;
	private long pgsj;
	private float zsl;
	private String ydlx;
	private String spbm;
	private String spmc;
	/**
	 * sfaz is an int and binds from a JSON number, unlike the String fields around it such as
	 * sffk.
	 */
	private int sfaz;
	private String sffk;
	private String ztsbs;
	private String needinstall;
	private String gsdm;
	private String thd;
	private String fhdbm;
    /**
     * These bind through their accessor names, so their JSON keys are "order", "jd" and "wd". jd
     * and wd are float, which keeps only about seven significant digits.
     */
    private String order;
    private float jd;
    private float wd;
	public String getSources() {
		return sources;
	}
	public void setSources(String sources) {
		this.sources = sources;
	}
	public String getZtsbs() {
		return ztsbs;
	}
	public void setZtsbs(String ztsbs) {
		this.ztsbs = ztsbs;
	}
	public String getNeedinstall() {
		return needinstall;
	}
	public void setNeedinstall(String needinstall) {
		this.needinstall = needinstall;
	}
	public String getGsdm() {
		return gsdm;
	}
	public void setGsdm(String gsdm) {
		this.gsdm = gsdm;
	}
	public String getThd() {
		return thd;
	}
	public void setThd(String thd) {
		this.thd = thd;
	}
	/**
	 * getFhdbm and getFhdm both return fhdbm, and setFhdbm is its only setter. Jackson treats
	 * getFhdm as a separate property, so output carries the same value under both "fhdbm" and
	 * "fhdm". An incoming "fhdm" key has no setter and is dropped by ignoreUnknown.
	 */
	public String getFhdbm() {
		return fhdbm;
	}

	public String getOrder() {
		return order;
	}

	public void setOrder(String order) {
		this.order = order;
	}

	public float getJd() {
		return jd;
	}

	public void setJd(float jd) {
		this.jd = jd;
	}

	public float getWd() {
		return wd;
	}

	public void setWd(float wd) {
		this.wd = wd;
	}

	public String getYdzt() {
		return ydzt;
	}
	public void setYdzt(String ydzt) {
		this.ydzt = ydzt;
	}

	public String getCys() {
		return cys;
	}
	public void setCys(String cys) {
		this.cys = cys;
	}
	public String getPszx() {
		return pszx;
	}
	public void setPszx(String pszx) {
		this.pszx = pszx;
	}
	/**
	 * Reads fhdbm rather than a field of its own; see getFhdbm.
	 */
	public String getFhdm() {
		return fhdbm;
	}
	public void setFhdbm(String fhdbm) {
		this.fhdbm = fhdbm;
	}
	public String getFhd() {
		return fhd;
	}
	public void setFhd(String fhd) {
		this.fhd = fhd;
	}
	public String getMddbm() {
		return mddbm;
	}
	public void setMddbm(String mddbm) {
		this.mddbm = mddbm;
	}
	public String getDdh() {
		return ddh;
	}
	public void setDdh(String ddh) {
		this.ddh = ddh;
	}
	public String getYdh() {
		return ydh;
	}
	public void setYdh(String ydh) {
		this.ydh = ydh;
	}
	public String getGkxm() {
		return gkxm;
	}
	public void setGkxm(String gkxm) {
		this.gkxm = gkxm;
	}
	public String getGksj() {
		return gksj;
	}
	public void setGksj(String gksj) {
		this.gksj = gksj;
	}
	public String getGkqtsj() {
		return gkqtsj;
	}
	public void setGkqtsj(String gkqtsj) {
		this.gkqtsj = gkqtsj;
	}
	public String getGkdz() {
		return gkdz;
	}
	public void setGkdz(String gkdz) {
		this.gkdz = gkdz;
	}
	public long getYjddkssj() {
		return yjddkssj;
	}
	public void setYjddkssj(long yjddkssj) {
		this.yjddkssj = yjddkssj;
	}
	public long getYjddjssj() {
		return yjddjssj;
	}
	public void setYjddjssj(long yjddjssj) {
		this.yjddjssj = yjddjssj;
	}
	public long getPgsj() {
		return pgsj;
	}
	public void setPgsj(long pgsj) {
		this.pgsj = pgsj;
	}
	public float getZsl() {
		return zsl;
	}
	public void setZsl(float zsl) {
		this.zsl = zsl;
	}
	public String getYdlx() {
		return ydlx;
	}
	public void setYdlx(String ydlx) {
		this.ydlx = ydlx;
	}
	public String getSpmc() {
		return spmc;
	}
	public void setSpmc(String spmc) {
		this.spmc = spmc;
	}
	public String getSpbm() {
		return spbm;
	}
	public void setSpbm(String spbm) {
		this.spbm = spbm;
	}
	public int getSfaz() {
		return sfaz;
	}
	public void setSfaz(int sfaz) {
		this.sfaz = sfaz;
	}
	public String getSffk() {
		return sffk;
	}
	public void setSffk(String sffk) {
		this.sffk = sffk;
	}

}
