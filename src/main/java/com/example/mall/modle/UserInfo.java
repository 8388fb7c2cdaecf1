/*
 * Plain holder for one user's profile values, filled and read only through its getters and
 * setters, with no parceling or logic of its own. Most fields are Strings, including
 * numeric-looking ones such as MONEY, while LEVELID, LEVELSCORE, CREDITLEVEL and CREDITSCORE are
 * ints.
 */
package com.example.mall.modle;

public class UserInfo
{
	/**
	 * Kept as a String rather than a boolean, so callers compare its text to decide what it means.
	 */
	private String HAVEPAYPWD;
	/**
	 * Stored as text, so any arithmetic on it needs parsing by the caller first.
	 */
	private String MONEY;
	private String QQ;
	private String POSTCODE;
	private String PHOTOURL;
	private String CID;
	private String CNAME;
	/**
	 * The int fields from here to CREDITSCORE default to 0 rather than null when never set, so a 0
	 * cannot be told apart from "not supplied".
	 */
	private int LEVELID;
	private int LEVELSCORE;
	private int CREDITLEVEL;
	/**
	 * An int here, whereas TrackModle_shop keeps its CREDITSCORE as a String; values copied
	 * between the two types need a conversion.
	 */
	private int CREDITSCORE;
	private String CREDITSCORENAME;
	private String DID;
	private String DNAME;
	private String EMAIL;
	private String FROMUSERID;
	private String LOGID;
	private String PHONE;
	private String PHOTOID;
	private String PID;
	private String PNAME;
	private String SEX;
	private String SIGNED;
	private String TEL;
	private String USERID;
	private String USERNAME;
	
	public String getHAVEPAYPWD()
	{
		return HAVEPAYPWD;
	}
	public void setHAVEPAYPWD(String hAVEPAYPWD)
	{
		HAVEPAYPWD = hAVEPAYPWD;
	}
	public String getMONEY()
	{
		return MONEY;
	}
	public void setMONEY(String mONEY)
	{
		MONEY = mONEY;
	}
	public String getQQ()
	{
		return QQ;
	}
	public void setQQ(String qQ)
	{
		QQ = qQ;
	}
	public String getPOSTCODE()
	{
		return POSTCODE;
	}
	public void setPOSTCODE(String pOSTCODE)
	{
		POSTCODE = pOSTCODE;
	}
	public String getPHOTOURL()
	{
		return PHOTOURL;
	}
	public void setPHOTOURL(String pHOTOURL)
	{
		PHOTOURL = pHOTOURL;
	}
	public String getCID()
	{
		return CID;
	}
	public void setCID(String cID)
	{
		CID = cID;
	}
	public String getCNAME()
	{
		return CNAME;
	}
	public void setCNAME(String cNAME)
	{
		CNAME = cNAME;
	}
	public int getLEVELID()
	{
		return LEVELID;
	}
	public void setLEVELID(int lEVELID)
	{
		LEVELID = lEVELID;
	}
	public int getLEVELSCORE()
	{
		return LEVELSCORE;
	}
	public void setLEVELSCORE(int lEVELSCORE)
	{
		LEVELSCORE = lEVELSCORE;
	}
	public int getCREDITLEVEL()
	{
		return CREDITLEVEL;
	}
	public void setCREDITLEVEL(int cREDITLEVEL)
	{
		CREDITLEVEL = cREDITLEVEL;
	}
	public int getCREDITSCORE()
	{
		return CREDITSCORE;
	}
	public void setCREDITSCORE(int cREDITSCORE)
	{
		CREDITSCORE = cREDITSCORE;
	}
	public String getCREDITSCORENAME()
	{
		return CREDITSCORENAME;
	}
	public void setCREDITSCORENAME(String cREDITSCORENAME)
	{
		CREDITSCORENAME = cREDITSCORENAME;
	}
	public String getDID()
	{
		return DID;
	}
	public void setDID(String dID)
	{
		DID = dID;
	}
	public String getDNAME()
	{
		return DNAME;
	}
	public void setDNAME(String dNAME)
	{
		DNAME = dNAME;
	}
	public String getEMAIL()
	{
		return EMAIL;
	}
	public void setEMAIL(String eMAIL)
	{
		EMAIL = eMAIL;
	}
	public String getFROMUSERID()
	{
		return FROMUSERID;
	}
	public void setFROMUSERID(String fROMUSERID)
	{
		FROMUSERID = fROMUSERID;
	}
	public String getLOGID()
	{
		return LOGID;
	}
	public void setLOGID(String lOGID)
	{
		LOGID = lOGID;
	}
	public String getPHONE()
	{
		return PHONE;
	}
	public void setPHONE(String pHONE)
	{
		PHONE = pHONE;
	}
	public String getPHOTOID()
	{
		return PHOTOID;
	}
	public void setPHOTOID(String pHOTOID)
	{
		PHOTOID = pHOTOID;
	}
	public String getPID()
	{
		return PID;
	}
	public void setPID(String pID)
	{
		PID = pID;
	}
	public String getPNAME()
	{
		return PNAME;
	}
	public void setPNAME(String pNAME)
	{
		PNAME = pNAME;
	}
	public String getSEX()
	{
		return SEX;
	}
	public void setSEX(String sEX)
	{
		SEX = sEX;
	}
	public String getSIGNED()
	{
		return SIGNED;
	}
	public void setSIGNED(String sIGNED)
	{
		SIGNED = sIGNED;
	}
	public String getTEL()
	{
		return TEL;
	}
	public void setTEL(String tEL)
	{
		TEL = tEL;
	}
	public String getUSERID()
	{
		return USERID;
	}
	public void setUSERID(String uSERID)
	{
		USERID = uSERID;
	}
	public String getUSERNAME()
	{
		return USERNAME;
	}
	public void setUSERNAME(String uSERNAME)
	{
		USERNAME = uSERNAME;
	}
	/**
	 * Creates an empty instance: every String field null and every int field 0 until a setter
	 * runs.
	 */
	public UserInfo(){};
}
