/*
 * Holds one product record, mostly as text fields, and lets it travel between Android components
 * as a Parcelable. Callers fill it through the setters or the no-argument constructor, and read it
 * back through the getters; no method checks, converts or links the values. writeToParcel flattens
 * all 74 fields in declaration order, and the protected Parcel constructor, called through
 * CREATOR, reads them back in exactly that order. Nested values go through the CREATOR of
 * RichTextModle and ImageUpdateModle and the class loader of CommentModle, so those types must
 * stay Parcelable for the round trip to work.
 */
package com.example.mall.modle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Plain mutable holder with no validation and no synchronisation, so one instance should not be
 * changed from several threads without outside locking. Every field starts as null after the
 * no-argument constructor, and any of them may be null after unparcelling.
 */
public class ChanpinModle implements Parcelable {

   /**
    * Many fields come in pairs, a value and a matching NAME field such as ADDRESS and ADDRESSNAME.
    * Each one is stored on its own: setting one never updates or clears the other, so callers must
    * keep a pair consistent themselves.
    */
   private String ADDRESS;
   private String ADDRESSNAME;
   private String AGEGROUP;
   private String AGEGROUPNAME;
   private String ENDDATE;
   private String ENDDATENAME;
   private String FAULT;
   private String FAULTNAME;
   private String DEALMODE;
   private String DEALMODENAME;
   private String GOODSSET;
   private String GOODSSETNAME;
   /**
    * Stored by reference. The setter keeps the caller's list and the getter hands back that same
    * list, so changing it outside this class changes this record too.
    */
   private List<String> IMAGEURL;
   /**
    * Kept separate from IMAGEURL. Nothing here makes the two lists the same length or matches
    * their entries by index.
    */
   private List<String> IMAGEURL_HIGHT;
/**
 * Elements are written with writeTypedList and rebuilt through RichTextModle.CREATOR, so every
 * element type here must be Parcelable with a working CREATOR.
 */
private List<RichTextModle> RICHTEXTDATALIST;
/**
 * Rebuilt through ImageUpdateModle.CREATOR when unparcelled. A null list survives the round trip
 * as null, and an empty list comes back as an empty ArrayList.
 */
private List<ImageUpdateModle> IMAGESLIST;
   private String INVENTORYYEAR;
   private String INVENTORYYEARNAME;
   private String LOGISTICSSET;
   private String LOGISTICSSETNAME;
   private String NOTE;
   /**
    * Counts, prices and weights are all kept as String. No arithmetic or parsing happens in this
    * class, so a value such as "12.50" reaches callers exactly as it was set.
    */
   private String NUM;
    private String NUMNAME;
   private String PACKAGENOTE;
   private String PACKAGENOTENAME;
   private String PRICE;
    private String PRICENAME;
   private String PRODUCENO;
   private String PRODUCETYPE;
   private String PRODUCETYPENAME;
   private String PUBDATETIMENAME;
   private String TOPMARK;
   private String PUSHMARK;
   private String PUBMARK;
   private String SEASON;
   private String SEASONNAME;
   private String SIZEFULL;
   private String SIZEFULLNAME;
   private String THICKNESS;
   private String TITLE;
   private String UNIT;
   private String UNITNAME;
   private String USERNAME;
   private String WEIGHT;
   private String WORKMANSHIPNAME;
   private String LEFTDATENAME;
   private String LEFTDATESHOW;
   /**
    * Four separate counter strings. Nothing here checks that APPRAISE_ALL equals the sum of the
    * other three.
    */
   private String APPRAISE_ALL;
   private String APPRAISE_GOOD;
   private String APPRAISE_MIDDLE;
   private String APPRAISE_BAD;
   private String FABRICNAME;
   private String THICKNESSNAME;
   /**
    * The only single nested object. It is written with writeParcelable, which puts the class name
    * ahead of the data so the reader can find the right CREATOR.
    */
   private CommentModle FIRST_COMMENT;
   /**
    * Three price slots with three scope slots below. Index n of a price lines up with index n of a
    * scope only by name; the class never enforces the pairing.
    */
   private String WHOLESALEPRICE1;
   private String  WHOLESALEPRICE2;
   private String WHOLESALEPRICE3;
    private String WHOLESALESCOPE1;
    private String WHOLESALESCOPE2;
    private String WHOLESALESCOPE3;
     private String ONLINEMARKNAME;
    private String ONLINEMARK;
     private String PID;
    private String DID;
    private String CID;
   private String PNAME;
   private String DNAME;
   private String CNAME;
    private String COLOR;
  private String COLORNAME;
  private String SIZE;
   private String SIZENAME;
   private String LOSE;
   /**
    * Last value in the parcel. Any new field must be added to writeToParcel and the Parcel
    * constructor at the same position, or every later read shifts.
    */
   private String SALENUMNAME;



   public String getSALENUMNAME() {
      return SALENUMNAME;
   }

   public void setSALENUMNAME(String SALENUMNAME) {
      this.SALENUMNAME = SALENUMNAME;
   }

   public String getNUMNAME() {
      return NUMNAME;
   }

   public void setNUMNAME(String NUMNAME) {
      this.NUMNAME = NUMNAME;
   }

   public String getLOSE() {
      return LOSE;
   }

   public void setLOSE(String LOSE) {
      this.LOSE = LOSE;
   }

   public String getLEFTDATESHOW() {
      return LEFTDATESHOW;
   }

   public void setLEFTDATESHOW(String LEFTDATESHOW) {
      this.LEFTDATESHOW = LEFTDATESHOW;
   }

   public String getPRICENAME() {
      return PRICENAME;
   }

   public void setPRICENAME(String PRICENAME) {
      this.PRICENAME = PRICENAME;
   }

   public String getADDRESSNAME() {
      return ADDRESSNAME;
   }

   public void setADDRESSNAME(String ADDRESSNAME) {
      this.ADDRESSNAME = ADDRESSNAME;
   }

   public String getCOLOR() {
      return COLOR;
   }

   public void setCOLOR(String COLOR) {
      this.COLOR = COLOR;
   }

   public String getCOLORNAME() {
      return COLORNAME;
   }

   public void setCOLORNAME(String COLORNAME) {
      this.COLORNAME = COLORNAME;
   }

   public String getSIZE() {
      return SIZE;
   }

   public void setSIZE(String SIZE) {
      this.SIZE = SIZE;
   }

   public String getSIZENAME() {
      return SIZENAME;
   }

   public void setSIZENAME(String SIZENAME) {
      this.SIZENAME = SIZENAME;
   }

   public String getDEALMODE() {
      return DEALMODE;
   }

   public void setDEALMODE(String DEALMODE) {
      this.DEALMODE = DEALMODE;
   }

   public String getDEALMODENAME() {
      return DEALMODENAME;
   }

   public void setDEALMODENAME(String DEALMODENAME) {
      this.DEALMODENAME = DEALMODENAME;
   }

   public String getPID() {
      return PID;
   }

   public void setPID(String PID) {
      this.PID = PID;
   }

   public String getDID() {
      return DID;
   }

   public void setDID(String DID) {
      this.DID = DID;
   }

   public String getCID() {
      return CID;
   }

   public void setCID(String CID) {
      this.CID = CID;
   }

   public String getPNAME() {
      return PNAME;
   }

   public void setPNAME(String PNAME) {
      this.PNAME = PNAME;
   }

   public String getDNAME() {
      return DNAME;
   }

   public void setDNAME(String DNAME) {
      this.DNAME = DNAME;
   }

   public String getCNAME() {
      return CNAME;
   }

   public void setCNAME(String CNAME) {
      this.CNAME = CNAME;
   }

   public String getTOPMARK() {
      return TOPMARK;
   }

   public void setTOPMARK(String TOPMARK) {
      this.TOPMARK = TOPMARK;
   }

   public String getPUSHMARK() {
      return PUSHMARK;
   }

   public void setPUSHMARK(String PUSHMARK) {
      this.PUSHMARK = PUSHMARK;
   }

   /**
    * Returns the stored list itself, not a copy, and may return null before a list is set or after
    * a null was parcelled.
    */
   public List<ImageUpdateModle> getIMAGESLIST() {
      return IMAGESLIST;
   }

   /**
    * Keeps the given reference as is. Passing null is accepted and is written to the parcel as an
    * absent list.
    */
   public void setIMAGESLIST(List<ImageUpdateModle> IMAGESLIST) {
      this.IMAGESLIST = IMAGESLIST;
   }

   public String getPACKAGENOTE() {
      return PACKAGENOTE;
   }

   public void setPACKAGENOTE(String PACKAGENOTE) {
      this.PACKAGENOTE = PACKAGENOTE;
   }

   public String getPRODUCETYPE() {
      return PRODUCETYPE;
   }

   public void setPRODUCETYPE(String PRODUCETYPE) {
      this.PRODUCETYPE = PRODUCETYPE;
   }

   public String getENDDATE() {
      return ENDDATE;
   }

   public void setENDDATE(String ENDDATE) {
      this.ENDDATE = ENDDATE;
   }

   public String getSEASON() {
      return SEASON;
   }

   public void setSEASON(String SEASON) {
      this.SEASON = SEASON;
   }

   public String getFAULT() {
      return FAULT;
   }

   public void setFAULT(String FAULT) {
      this.FAULT = FAULT;
   }

   public String getINVENTORYYEAR() {
      return INVENTORYYEAR;
   }

   public void setINVENTORYYEAR(String INVENTORYYEAR) {
      this.INVENTORYYEAR = INVENTORYYEAR;
   }

   public String getAGEGROUP() {
      return AGEGROUP;
   }

   public void setAGEGROUP(String AGEGROUP) {
      this.AGEGROUP = AGEGROUP;
   }

   public String getSIZEFULL() {
      return SIZEFULL;
   }

   public void setSIZEFULL(String SIZEFULL) {
      this.SIZEFULL = SIZEFULL;
   }

   public String getGOODSSET() {
      return GOODSSET;
   }

   public void setGOODSSET(String GOODSSET) {
      this.GOODSSET = GOODSSET;
   }

   public String getLOGISTICSSET() {
      return LOGISTICSSET;
   }

   public void setLOGISTICSSET(String LOGISTICSSET) {
      this.LOGISTICSSET = LOGISTICSSET;
   }

   public String getUNIT() {
      return UNIT;
   }

   public void setUNIT(String UNIT) {
      this.UNIT = UNIT;
   }

   public String getONLINEMARKNAME() {
      return ONLINEMARKNAME;
   }

   public void setONLINEMARKNAME(String ONLINEMARKNAME) {
      this.ONLINEMARKNAME = ONLINEMARKNAME;
   }

   public String getONLINEMARK() {
      return ONLINEMARK;
   }

   public void setONLINEMARK(String ONLINEMARK) {
      this.ONLINEMARK = ONLINEMARK;
   }

   public String getWHOLESALEPRICE1() {
      return WHOLESALEPRICE1;
   }

   public void setWHOLESALEPRICE1(String WHOLESALEPRICE1) {
      this.WHOLESALEPRICE1 = WHOLESALEPRICE1;
   }

   public String getWHOLESALEPRICE2() {
      return WHOLESALEPRICE2;
   }

   public void setWHOLESALEPRICE2(String WHOLESALEPRICE2) {
      this.WHOLESALEPRICE2 = WHOLESALEPRICE2;
   }

   public String getWHOLESALEPRICE3() {
      return WHOLESALEPRICE3;
   }

   public void setWHOLESALEPRICE3(String WHOLESALEPRICE3) {
      this.WHOLESALEPRICE3 = WHOLESALEPRICE3;
   }

   public String getWHOLESALESCOPE1() {
      return WHOLESALESCOPE1;
   }

   public void setWHOLESALESCOPE1(String WHOLESALESCOPE1) {
      this.WHOLESALESCOPE1 = WHOLESALESCOPE1;
   }

   public String getWHOLESALESCOPE2() {
      return WHOLESALESCOPE2;
   }

   public void setWHOLESALESCOPE2(String WHOLESALESCOPE2) {
      this.WHOLESALESCOPE2 = WHOLESALESCOPE2;
   }

   public String getWHOLESALESCOPE3() {
      return WHOLESALESCOPE3;
   }

   public void setWHOLESALESCOPE3(String WHOLESALESCOPE3) {
      this.WHOLESALESCOPE3 = WHOLESALESCOPE3;
   }

   /**
    * Same reference semantics as the other list getters. The elements are the same RichTextModle
    * objects the caller stored.
    */
   public List<RichTextModle> getRICHTEXTDATALIST() {
      return RICHTEXTDATALIST;
   }

   public void setRICHTEXTDATALIST(List<RichTextModle> RICHTEXTDATALIST) {
      this.RICHTEXTDATALIST = RICHTEXTDATALIST;
   }

   public String getAPPRAISE_ALL() {
      return APPRAISE_ALL;
   }

   public void setAPPRAISE_ALL(String APPRAISE_ALL) {
      this.APPRAISE_ALL = APPRAISE_ALL;
   }

   public String getAPPRAISE_GOOD() {
      return APPRAISE_GOOD;
   }

   public void setAPPRAISE_GOOD(String APPRAISE_GOOD) {
      this.APPRAISE_GOOD = APPRAISE_GOOD;
   }

   public String getAPPRAISE_MIDDLE() {
      return APPRAISE_MIDDLE;
   }

   public void setAPPRAISE_MIDDLE(String APPRAISE_MIDDLE) {
      this.APPRAISE_MIDDLE = APPRAISE_MIDDLE;
   }

   public String getAPPRAISE_BAD() {
      return APPRAISE_BAD;
   }

   public void setAPPRAISE_BAD(String APPRAISE_BAD) {
      this.APPRAISE_BAD = APPRAISE_BAD;
   }

   public String getFABRICNAME() {
      return FABRICNAME;
   }

   public void setFABRICNAME(String FABRICNAME) {
      this.FABRICNAME = FABRICNAME;
   }

   public String getTHICKNESSNAME() {
      return THICKNESSNAME;
   }

   public void setTHICKNESSNAME(String THICKNESSNAME) {
      this.THICKNESSNAME = THICKNESSNAME;
   }

   /**
    * May be null. writeParcelable records a null marker in that case, and the constructor reads it
    * back as null.
    */
   public CommentModle getFIRST_COMMENT() {
      return FIRST_COMMENT;
   }

   public void setFIRST_COMMENT(CommentModle FIRST_COMMENT) {
      this.FIRST_COMMENT = FIRST_COMMENT;
   }

   public String getLEFTDATENAME() {
      return LEFTDATENAME;
   }

   public void setLEFTDATENAME(String LEFTDATENAME) {
      this.LEFTDATENAME = LEFTDATENAME;
   }

   public String getADDRESS() {
      return ADDRESS;
   }

   public void setADDRESS(String ADDRESS) {
      this.ADDRESS = ADDRESS;
   }

   public String getAGEGROUPNAME() {
      return AGEGROUPNAME;
   }

   public void setAGEGROUPNAME(String AGEGROUPNAME) {
      this.AGEGROUPNAME = AGEGROUPNAME;
   }

   public String getENDDATENAME() {
      return ENDDATENAME;
   }

   public void setENDDATENAME(String ENDDATENAME) {
      this.ENDDATENAME = ENDDATENAME;
   }

   public String getFAULTNAME() {
      return FAULTNAME;
   }

   public void setFAULTNAME(String FAULTNAME) {
      this.FAULTNAME = FAULTNAME;
   }

   public String getGOODSSETNAME() {
      return GOODSSETNAME;
   }

   public void setGOODSSETNAME(String GOODSSETNAME) {
      this.GOODSSETNAME = GOODSSETNAME;
   }

   /**
    * After a parcel round trip this is a fresh ArrayList built by createStringArrayList, no longer
    * the list the sender held.
    */
   public List<String> getIMAGEURL() {
      return IMAGEURL;
   }

   public void setIMAGEURL(List<String> IMAGEURL) {
      this.IMAGEURL = IMAGEURL;
   }

   /**
    * Independent of IMAGEURL. A caller that pairs the two by index must check both sizes.
    */
   public List<String> getIMAGEURL_HIGHT() {
      return IMAGEURL_HIGHT;
   }

   public void setIMAGEURL_HIGHT(List<String> IMAGEURL_HIGHT) {
      this.IMAGEURL_HIGHT = IMAGEURL_HIGHT;
   }

   public String getINVENTORYYEARNAME() {
      return INVENTORYYEARNAME;
   }

   public void setINVENTORYYEARNAME(String INVENTORYYEARNAME) {
      this.INVENTORYYEARNAME = INVENTORYYEARNAME;
   }

   public String getLOGISTICSSETNAME() {
      return LOGISTICSSETNAME;
   }

   public void setLOGISTICSSETNAME(String LOGISTICSSETNAME) {
      this.LOGISTICSSETNAME = LOGISTICSSETNAME;
   }

   public String getNOTE() {
      return NOTE;
   }

   public void setNOTE(String NOTE) {
      this.NOTE = NOTE;
   }

   public String getNUM() {
      return NUM;
   }

   public void setNUM(String NUM) {
      this.NUM = NUM;
   }

   public String getPACKAGENOTENAME() {
      return PACKAGENOTENAME;
   }

   public void setPACKAGENOTENAME(String PACKAGENOTENAME) {
      this.PACKAGENOTENAME = PACKAGENOTENAME;
   }

   public String getPRICE() {
      return PRICE;
   }

   public void setPRICE(String PRICE) {
      this.PRICE = PRICE;
   }

   public String getPRODUCENO() {
      return PRODUCENO;
   }

   public void setPRODUCENO(String PRODUCENO) {
      this.PRODUCENO = PRODUCENO;
   }

   public String getPRODUCETYPENAME() {
      return PRODUCETYPENAME;
   }

   public void setPRODUCETYPENAME(String PRODUCETYPENAME) {
      this.PRODUCETYPENAME = PRODUCETYPENAME;
   }

   public String getPUBDATETIMENAME() {
      return PUBDATETIMENAME;
   }

   public void setPUBDATETIMENAME(String PUBDATETIMENAME) {
      this.PUBDATETIMENAME = PUBDATETIMENAME;
   }

   public String getPUBMARK() {
      return PUBMARK;
   }

   public void setPUBMARK(String PUBMARK) {
      this.PUBMARK = PUBMARK;
   }

   public String getSEASONNAME() {
      return SEASONNAME;
   }

   public void setSEASONNAME(String SEASONNAME) {
      this.SEASONNAME = SEASONNAME;
   }

   public String getSIZEFULLNAME() {
      return SIZEFULLNAME;
   }

   public void setSIZEFULLNAME(String SIZEFULLNAME) {
      this.SIZEFULLNAME = SIZEFULLNAME;
   }

   public String getTHICKNESS() {
      return THICKNESS;
   }

   public void setTHICKNESS(String THICKNESS) {
      this.THICKNESS = THICKNESS;
   }

   public String getTITLE() {
      return TITLE;
   }

   public void setTITLE(String TITLE) {
      this.TITLE = TITLE;
   }

   public String getUNITNAME() {
      return UNITNAME;
   }

   public void setUNITNAME(String UNITNAME) {
      this.UNITNAME = UNITNAME;
   }

   public String getUSERNAME() {
      return USERNAME;
   }

   public void setUSERNAME(String USERNAME) {
      this.USERNAME = USERNAME;
   }

   public String getWEIGHT() {
      return WEIGHT;
   }

   public void setWEIGHT(String WEIGHT) {
      this.WEIGHT = WEIGHT;
   }

   public String getWORKMANSHIPNAME() {
      return WORKMANSHIPNAME;
   }

   public void setWORKMANSHIPNAME(String WORKMANSHIPNAME) {
      this.WORKMANSHIPNAME = WORKMANSHIPNAME;
   }

   /**
    * Leaves every field null. It is needed for building records in code and for any tool that
    * instantiates the class reflectively before calling setters.
    */
   public ChanpinModle() {
   }

   /**
    * Returning 0 reports that the flattened data contains no file descriptors. None of the fields
    * holds one.
    */
   @Override
   public int describeContents() {
      return 0;
   }

   /**
    * The write order here is the wire format. It must match the read order in the Parcel
    * constructor one to one. For example, swapping the NOTE and NUM writes alone would make NOTE
    * receive the NUM text on the other side. The flags argument is not forwarded to the nested
    * writes.
    */
   @Override
   public void writeToParcel(Parcel dest, int flags) {
      // Plain strings go through writeString, which also encodes null, so an unset field comes
      // back as null rather than as an empty string.
      dest.writeString(this.ADDRESS);
      dest.writeString(this.ADDRESSNAME);
      dest.writeString(this.AGEGROUP);
      dest.writeString(this.AGEGROUPNAME);
      dest.writeString(this.ENDDATE);
      dest.writeString(this.ENDDATENAME);
      dest.writeString(this.FAULT);
      dest.writeString(this.FAULTNAME);
      dest.writeString(this.DEALMODE);
      dest.writeString(this.DEALMODENAME);
      dest.writeString(this.GOODSSET);
      dest.writeString(this.GOODSSETNAME);
      // writeStringList writes the size and then each string. A null list is written as a size of
      // -1, which the reader turns back into null.
      dest.writeStringList(this.IMAGEURL);
      dest.writeStringList(this.IMAGEURL_HIGHT);
         // writeTypedList writes the element count, then for each element a presence marker
         // followed by that element's own writeToParcel output.
         dest.writeTypedList(RICHTEXTDATALIST);
         // Must stay right after RICHTEXTDATALIST. The reader builds both lists back to back at
         // the same spot.
         dest.writeTypedList(IMAGESLIST);
      dest.writeString(this.INVENTORYYEAR);
      dest.writeString(this.INVENTORYYEARNAME);
      dest.writeString(this.LOGISTICSSET);
      dest.writeString(this.LOGISTICSSETNAME);
      dest.writeString(this.NOTE);
      dest.writeString(this.NUM);
      dest.writeString(this.NUMNAME);
      dest.writeString(this.PACKAGENOTE);
      dest.writeString(this.PACKAGENOTENAME);
      dest.writeString(this.PRICE);
      dest.writeString(this.PRICENAME);
      dest.writeString(this.PRODUCENO);
      dest.writeString(this.PRODUCETYPE);
      dest.writeString(this.PRODUCETYPENAME);
      dest.writeString(this.PUBDATETIMENAME);
      dest.writeString(this.TOPMARK);
      dest.writeString(this.PUSHMARK);
      dest.writeString(this.PUBMARK);
      dest.writeString(this.SEASON);
      dest.writeString(this.SEASONNAME);
      dest.writeString(this.SIZEFULL);
      dest.writeString(this.SIZEFULLNAME);
      dest.writeString(this.THICKNESS);
      dest.writeString(this.TITLE);
      dest.writeString(this.UNIT);
      dest.writeString(this.UNITNAME);
      dest.writeString(this.USERNAME);
      dest.writeString(this.WEIGHT);
      dest.writeString(this.WORKMANSHIPNAME);
      dest.writeString(this.LEFTDATENAME);
      dest.writeString(this.LEFTDATESHOW);
      dest.writeString(this.APPRAISE_ALL);
      dest.writeString(this.APPRAISE_GOOD);
      dest.writeString(this.APPRAISE_MIDDLE);
      dest.writeString(this.APPRAISE_BAD);
      dest.writeString(this.FABRICNAME);
      dest.writeString(this.THICKNESSNAME);
      // Flag 0 is passed here, so the nested object gets no special write flags whatever this call
      // received.
      dest.writeParcelable(this.FIRST_COMMENT, 0);
      // The three prices and then the three scopes follow the comment object. The reader expects
      // this exact order.
      dest.writeString(this.WHOLESALEPRICE1);
      dest.writeString(this.WHOLESALEPRICE2);
      dest.writeString(this.WHOLESALEPRICE3);
      dest.writeString(this.WHOLESALESCOPE1);
      dest.writeString(this.WHOLESALESCOPE2);
      dest.writeString(this.WHOLESALESCOPE3);
      dest.writeString(this.ONLINEMARKNAME);
      dest.writeString(this.ONLINEMARK);
      dest.writeString(this.PID);
      dest.writeString(this.DID);
      dest.writeString(this.CID);
      dest.writeString(this.PNAME);
      dest.writeString(this.DNAME);
      dest.writeString(this.CNAME);
      dest.writeString(this.COLOR);
      dest.writeString(this.COLORNAME);
      dest.writeString(this.SIZE);
      dest.writeString(this.SIZENAME);
      dest.writeString(this.LOSE);
      // Final write, matched by the final read of SALENUMNAME. Extra bytes written after it would
      // be ignored by this reader but would corrupt an enclosing parcel that holds more data.
      dest.writeString(this.SALENUMNAME);
   }

   /**
    * Only CREATOR should call this, on a parcel positioned at the start of data written by
    * writeToParcel. Each read consumes the next value, so reordering a single line silently shifts
    * every field after it.
    */
   protected ChanpinModle(Parcel in) {
      this.ADDRESS = in.readString();
      this.ADDRESSNAME = in.readString();
      this.AGEGROUP = in.readString();
      this.AGEGROUPNAME = in.readString();
      this.ENDDATE = in.readString();
      this.ENDDATENAME = in.readString();
      this.FAULT = in.readString();
      this.FAULTNAME = in.readString();
      this.DEALMODE = in.readString();
      this.DEALMODENAME = in.readString();
      this.GOODSSET = in.readString();
      this.GOODSSETNAME = in.readString();
      // createStringArrayList returns null for the -1 size marker and otherwise a new ArrayList
      // holding the strings in the same order.
      this.IMAGEURL = in.createStringArrayList();
      this.IMAGEURL_HIGHT = in.createStringArrayList();
      // Uses RichTextModle.CREATOR to build each element. Elements written as null come back as
      // null entries in the list.
      this.RICHTEXTDATALIST=in.createTypedArrayList(RichTextModle.CREATOR);
      // Read immediately after RICHTEXTDATALIST to mirror the write order. A CREATOR of the wrong
      // type here would misread everything after it.
      this.IMAGESLIST=in.createTypedArrayList(ImageUpdateModle.CREATOR);
      this.INVENTORYYEAR = in.readString();
      this.INVENTORYYEARNAME = in.readString();
      this.LOGISTICSSET = in.readString();
      this.LOGISTICSSETNAME = in.readString();
      this.NOTE = in.readString();
      this.NUM = in.readString();
      this.NUMNAME = in.readString();
      this.PACKAGENOTE = in.readString();
      this.PACKAGENOTENAME = in.readString();
      this.PRICE = in.readString();
      this.PRICENAME = in.readString();
      this.PRODUCENO = in.readString();
      this.PRODUCETYPE = in.readString();
      this.PRODUCETYPENAME = in.readString();
      this.PUBDATETIMENAME = in.readString();
      this.TOPMARK = in.readString();
      this.PUSHMARK = in.readString();
      this.PUBMARK = in.readString();
      this.SEASON = in.readString();
      this.SEASONNAME = in.readString();
      this.SIZEFULL = in.readString();
      this.SIZEFULLNAME = in.readString();
      this.THICKNESS = in.readString();
      this.TITLE = in.readString();
      this.UNIT = in.readString();
      this.UNITNAME = in.readString();
      this.USERNAME = in.readString();
      this.WEIGHT = in.readString();
      this.WORKMANSHIPNAME = in.readString();
      this.LEFTDATENAME = in.readString();
      this.LEFTDATESHOW = in.readString();
      this.APPRAISE_ALL = in.readString();
      this.APPRAISE_GOOD = in.readString();
      this.APPRAISE_MIDDLE = in.readString();
      this.APPRAISE_BAD = in.readString();
      this.FABRICNAME = in.readString();
      this.THICKNESSNAME = in.readString();
      // The CommentModle class loader is needed to resolve the class name stored by
      // writeParcelable. If the stored value was null, the field stays null.
      this.FIRST_COMMENT = in.readParcelable(CommentModle.class.getClassLoader());
      // Resumes the plain string run in the same order as the writes that follow FIRST_COMMENT.
      this.WHOLESALEPRICE1 = in.readString();
      this.WHOLESALEPRICE2 = in.readString();
      this.WHOLESALEPRICE3 = in.readString();
      this.WHOLESALESCOPE1 = in.readString();
      this.WHOLESALESCOPE2 = in.readString();
      this.WHOLESALESCOPE3 = in.readString();
      this.ONLINEMARKNAME = in.readString();
      this.ONLINEMARK = in.readString();
      this.PID = in.readString();
      this.DID = in.readString();
      this.CID = in.readString();
      this.PNAME = in.readString();
      this.DNAME = in.readString();
      this.CNAME = in.readString();
      this.COLOR = in.readString();
      this.COLORNAME = in.readString();
      this.SIZE = in.readString();
      this.SIZENAME = in.readString();
      this.LOSE = in.readString();
      // Last read. After it the parcel position sits just past this object's data, which lets a
      // caller unparcelling several records read the next one.
      this.SALENUMNAME = in.readString();
   }

   /**
    * Required by the Parcelable contract. Android looks up this static field by name, so it must
    * stay public, static and named CREATOR.
    */
   public static final Parcelable.Creator<ChanpinModle> CREATOR = new Parcelable.Creator<ChanpinModle>() {
      @Override
      public ChanpinModle createFromParcel(Parcel source) {
         // Delegates to the protected constructor, which is why reads there must start at the
         // first written field.
         return new ChanpinModle(source);
      }

      @Override
      public ChanpinModle[] newArray(int size) {
         // Returns an array of the requested size with every slot null. The framework fills the
         // slots when unparcelling arrays of this type.
         return new ChanpinModle[size];
      }
   };
}
