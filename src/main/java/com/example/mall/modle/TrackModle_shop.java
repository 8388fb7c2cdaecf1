/*
 * Holds one shop record's display fields and carries them across Android Parcel boundaries.
 * Setters fill the fields, and writeToParcel writes them in one fixed order. The protected Parcel
 * constructor reads them back in that same order, and CREATOR is the hook the platform uses to
 * rebuild single instances and arrays from a Parcel. Every field except CREDITLEVEL is a String,
 * so only that one uses the int read and write calls.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

public class TrackModle_shop implements Parcelable
{
	private String CREATETIME;
    /**
     * The only primitive field, so it defaults to 0 rather than null and travels through
     * writeInt/readInt instead of writeString/readString.
     */
    private int CREDITLEVEL;
    private String CREDITSCORE;
    private String CREDITSCORENAME;
    private String DATETIME;
    private String LOGO;
    private String LOGONAME;
    private String PRODUCTNUM;
    private String PRODUCTNUMNAME;
    private String SALENUM;
    private String SALENUMNAME;
    private String SHOPNAME;
    private String SHOPNO;
    private String SHOPRUNTYPE;
    private String TITLE;
    private String USERID;
    private String VIEWNO;
    
	public String getCREATETIME()
	{
		return CREATETIME;
	}
	public void setCREATETIME(String cREATETIME)
	{
		CREATETIME = cREATETIME;
	}
	public int getCREDITLEVEL()
	{
		return CREDITLEVEL;
	}
	public void setCREDITLEVEL(int cREDITLEVEL)
	{
		CREDITLEVEL = cREDITLEVEL;
	}
	public String getCREDITSCORE()
	{
		return CREDITSCORE;
	}
	public void setCREDITSCORE(String cREDITSCORE)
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
	public String getDATETIME()
	{
		return DATETIME;
	}
	public void setDATETIME(String dATETIME)
	{
		DATETIME = dATETIME;
	}
	public String getLOGO()
	{
		return LOGO;
	}
	public void setLOGO(String lOGO)
	{
		LOGO = lOGO;
	}
	public String getLOGONAME()
	{
		return LOGONAME;
	}
	public void setLOGONAME(String lOGONAME)
	{
		LOGONAME = lOGONAME;
	}
	public String getPRODUCTNUM()
	{
		return PRODUCTNUM;
	}
	public void setPRODUCTNUM(String pRODUCTNUM)
	{
		PRODUCTNUM = pRODUCTNUM;
	}
	public String getPRODUCTNUMNAME()
	{
		return PRODUCTNUMNAME;
	}
	public void setPRODUCTNUMNAME(String pRODUCTNUMNAME)
	{
		PRODUCTNUMNAME = pRODUCTNUMNAME;
	}
	public String getSALENUM()
	{
		return SALENUM;
	}
	public void setSALENUM(String sALENUM)
	{
		SALENUM = sALENUM;
	}
	public String getSALENUMNAME()
	{
		return SALENUMNAME;
	}
	public void setSALENUMNAME(String sALENUMNAME)
	{
		SALENUMNAME = sALENUMNAME;
	}
	public String getSHOPNAME()
	{
		return SHOPNAME;
	}
	public void setSHOPNAME(String sHOPNAME)
	{
		SHOPNAME = sHOPNAME;
	}
	public String getSHOPNO()
	{
		return SHOPNO;
	}
	public void setSHOPNO(String sHOPNO)
	{
		SHOPNO = sHOPNO;
	}
	public String getSHOPRUNTYPE()
	{
		return SHOPRUNTYPE;
	}
	public void setSHOPRUNTYPE(String sHOPRUNTYPE)
	{
		SHOPRUNTYPE = sHOPRUNTYPE;
	}
	public String getTITLE()
	{
		return TITLE;
	}
	public void setTITLE(String tITLE)
	{
		TITLE = tITLE;
	}
	public String getUSERID()
	{
		return USERID;
	}
	public void setUSERID(String uSERID)
	{
		USERID = uSERID;
	}
	public String getVIEWNO()
	{
		return VIEWNO;
	}
	public void setVIEWNO(String vIEWNO)
	{
		VIEWNO = vIEWNO;
	}
	/**
	 * Leaves every String field null and CREDITLEVEL at 0 until the setters run; writeString
	 * accepts null, so an unfilled instance can still be parceled.
	 */
	public TrackModle_shop()
	{
	}
	@Override
	public int describeContents()
	{
		// Returns 0 because the object holds no file descriptors or other special contents.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		// The write order here is the wire format: the Parcel constructor must read the same 17
		// values in the same order, or every later field receives a neighbour's value.
		dest.writeString(CREATETIME);
		// Written as an int, so the matching read must be readInt; reading it with readString
		// would misalign every value after it.
		dest.writeInt(CREDITLEVEL);
		dest.writeString(CREDITSCORE);
		dest.writeString(CREDITSCORENAME);
		dest.writeString(DATETIME);
		dest.writeString(LOGO);
		dest.writeString(LOGONAME);
		dest.writeString(PRODUCTNUM);
		dest.writeString(PRODUCTNUMNAME);
		dest.writeString(SALENUM);
		dest.writeString(SALENUMNAME);
		dest.writeString(SHOPNAME);
		dest.writeString(SHOPNO);
		dest.writeString(SHOPRUNTYPE);
		dest.writeString(TITLE);
		dest.writeString(USERID);
		dest.writeString(VIEWNO);
	}
	/**
	 * Mirrors writeToParcel one line for one line; adding, removing or reordering a field means
	 * changing both methods together.
	 */
	protected TrackModle_shop(Parcel in)
	{
		CREATETIME = in.readString();
		CREDITLEVEL = in.readInt();
		CREDITSCORE = in.readString();
		CREDITSCORENAME = in.readString();
		DATETIME = in.readString();
		LOGO = in.readString();
		LOGONAME = in.readString();
		PRODUCTNUM = in.readString();
		PRODUCTNUMNAME = in.readString();
		SALENUM = in.readString();
		SALENUMNAME = in.readString();
		SHOPNAME = in.readString();
		SHOPNO = in.readString();
		SHOPRUNTYPE = in.readString();
		TITLE = in.readString();
		USERID = in.readString();
		VIEWNO = in.readString();
	}
	/**
	 * Android finds this public static field by the exact name CREATOR when unparceling, so
	 * renaming it breaks reconstruction from Intents or Bundles.
	 */
	public static final Parcelable.Creator<TrackModle_shop> CREATOR = new Creator<TrackModle_shop>()
	{  
        @Override  
        public TrackModle_shop createFromParcel(Parcel source) {  
            // Delegates to the protected constructor, which consumes the Parcel from its current
            // position.
            return new TrackModle_shop(source);  
        }  
        @Override  
        public TrackModle_shop[] newArray(int size) {  
            // Returns an array of the requested length with every slot null; the platform fills it
            // afterwards.
            return new TrackModle_shop[size];  
        }  
    };  
}
