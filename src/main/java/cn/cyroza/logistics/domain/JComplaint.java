/*
 * Holds one complaint record as String fields with getter/setter pairs for Jackson 1.x JSON
 * binding. Every field is a String, so even extRefDate, zzscore and priority arrive and leave as
 * text, and any parsing happens in the code that uses them. The accessors only read or assign.
 * Their order in the class differs from the field order, which has no effect on binding.
 */
package cn.cyroza.logistics.domain;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;
import org.codehaus.jackson.map.annotate.JsonSerialize;

/**
 * Unknown JSON keys are dropped instead of failing the bind, and on output any field still null is
 * left out. No field here is primitive, so a freshly built instance with nothing set writes as the
 * empty object {}.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class JComplaint  implements Serializable {
        /**
         * Property names come from the accessor names, so JSON keys must match these field names
         * exactly and in case, such as "objectId" or "zzafld00000c". A key such as "OBJECT_ID"
         * finds no setter and is ignored.
         */
        private String objectId;
       private String processType;
       private String catId;
       private String partner;
      private String stat;
     private String zzafld00000c;
     private String zzrcd;
     private String zzrr;
     private String zbjyy;
     private String zbgsy;
     private String zzscore;
     private String id;
    private String salesOrg;
    private String salesOrgOffice;
    private String serviceOrg;
    private String priority;
    private String extRefDate;
    private String lable;
    private String flag;
    private String zzafld00002n;
    private String zzafld00002a;
	private String zzafld00007b;
    private String zzafld00007d;
    
	private String zgknld;
    
	private String zadtel000020;
	/**
	 * Every setter stores its argument as given, null and empty strings included. Setting null
	 * here makes the field vanish from the next JSON output, while an empty string is still
	 * written.
	 */
	public String getExtRefDate() {
		return extRefDate;
	}


	public void setExtRefDate(String extRefDate) {
		this.extRefDate = extRefDate;
	}


	/**
	 * The JSON key is "lable" exactly as spelled here. A key spelled "label" has no matching
	 * setter and would be dropped as unknown.
	 */
	public String getLable() {
		return lable;
	}


	public void setLable(String lable) {
		this.lable = lable;
	}


	public String getServiceOrg() {
		return serviceOrg;
	}


	public void setServiceOrg(String serviceOrg) {
		this.serviceOrg = serviceOrg;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	public String getProcessType() {
		return processType;
	}


	public void setProcessType(String processType) {
		this.processType = processType;
	}


	public String getSalesOrgOffice() {
		return salesOrgOffice;
	}


	public void setSalesOrgOffice(String salesOrgOffice) {
		this.salesOrgOffice = salesOrgOffice;
	}


	public String getFlag() {
		return flag;
	}


	public void setFlag(String flag) {
		this.flag = flag;
	}


	public String getSalesOrg() {
		return salesOrg;
	}


	public void setSalesOrg(String salesOrg) {
		this.salesOrg = salesOrg;
	}


	


	/**
	 * objectId and id are separate fields bound from separate keys; setting one never fills the
	 * other.
	 */
	public String getObjectId() {
		return objectId;
	}


	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}


	public String getPriority() {
		return priority;
	}


	public void setPriority(String priority) {
		this.priority = priority;
	}


	public String getPartner() {
		return partner;
	}


	public void setPartner(String partner) {
		this.partner = partner;
	}


	public String getCatId() {
		return catId;
	}


	public void setCatId(String catId) {
		this.catId = catId;
	}


	public String getStat() {
		return stat;
	}


	public void setStat(String stat) {
		this.stat = stat;
	}


	public String getZzafld00000c() {
		return zzafld00000c;
	}


	public void setZzafld00000c(String zzafld00000c) {
		this.zzafld00000c = zzafld00000c;
	}


	public String getZzrcd() {
		return zzrcd;
	}


	public void setZzrcd(String zzrcd) {
		this.zzrcd = zzrcd;
	}


	public String getZzrr() {
		return zzrr;
	}


	public void setZzrr(String zzrr) {
		this.zzrr = zzrr;
	}


	public String getZadtel000020() {
		return zadtel000020;
	}


	public void setZadtel000020(String zadtel000020) {
		this.zadtel000020 = zadtel000020;
	}


	public String getZbjyy() {
		return zbjyy;
	}


	public void setZbjyy(String zbjyy) {
		this.zbjyy = zbjyy;
	}


	public String getZbgsy() {
		return zbgsy;
	}


	public void setZbgsy(String zbgsy) {
		this.zbgsy = zbgsy;
	}


	public String getZzscore() {
		return zzscore;
	}


	public void setZzscore(String zzscore) {
		this.zzscore = zzscore;
	}


	public String getZzafld00002n() {
		return zzafld00002n;
	}


	public void setZzafld00002n(String zzafld00002n) {
		this.zzafld00002n = zzafld00002n;
	}


	public String getZzafld00002a() {
		return zzafld00002a;
	}


	public void setZzafld00002a(String zzafld00002a) {
		this.zzafld00002a = zzafld00002a;
	}


	public String getZzafld00007b() {
		return zzafld00007b;
	}


	public void setZzafld00007b(String zzafld00007b) {
		this.zzafld00007b = zzafld00007b;
	}


	public String getZzafld00007d() {
		return zzafld00007d;
	}


	public void setZzafld00007d(String zzafld00007d) {
		this.zzafld00007d = zzafld00007d;
	}

	/**
	 * zgknld and zadtel000020 sit at the end of the field list but bind and serialize exactly like
	 * the other String fields.
	 */
	public String getZgknld() {
		return zgknld;
	}


	public void setZgknld(String zgknld) {
		this.zgknld = zgknld;
	}

}
