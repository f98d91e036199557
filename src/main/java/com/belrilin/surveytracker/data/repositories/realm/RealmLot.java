/*
 * Defines the Realm-persisted row for one lot: a flat set of text, integer and float columns plus
 * a link to a RealmGeometry holding the lot's outline. RealmLotRepository builds these from Lot
 * objects before copyToRealmOrUpdate, and turns query results back into Lot objects, reading and
 * writing only through the accessors here. Rows are keyed by id and filtered by the indexed
 * sub_id. Queries name both of these columns as string literals, so renaming either field breaks
 * those queries at run time instead of at compile time.
 */
package com.belrilin.surveytracker.data.repositories.realm;

import io.realm.RealmObject;
import io.realm.annotations.Index;
import io.realm.annotations.PrimaryKey;

public class RealmLot extends RealmObject {
    /**
     * Of the columns in this class, RealmLotRepository copies only id, lotid, lotnumber, sub_id,
     * surveyname, cstatus and geometry, in either direction. A lot saved through it keeps null in
     * every other String column and zero in every other numeric column, and those values never
     * reach the Lot it builds.
     */
    private String apn;
    /**
     * bathrooms and lot_size are the only float columns and every other number is a long, so
     * fractional values fit only in these two.
     */
    private float bathrooms;
    private long bedrooms;
    private String builder;
    private long builder_id;
    private String building;
    /**
     * Dates such as closeddate, landclose and recorddt are kept as strings, so Realm compares and
     * sorts them as text, not as dates.
     */
    private String closeddate;
    /**
     * Prices are whole-number longs, so a caller holding a fractional amount has to round it
     * before calling the setter.
     */
    private long closeprice;
    private String county_fip;
    private long countyid;
    private String countyname;
    private String cstatus;
    private long cstatusid;
    /**
     * Holds the outline as a flat list of RealmDouble values x0, y0, x1, y1 and so on. The
     * repository's read path dereferences it without a null check, so every row read through it
     * needs a geometry.
     */
    private RealmGeometry geometry;
    /**
     * Primary key: copyToRealmOrUpdate replaces an existing row with the same id instead of adding
     * a second one, and the repository's single-row lookup and delete match on this value.
     */
    @PrimaryKey
    private long id;
    private String landclose;
    private long landprice;
    private long listprice;
    private float lot_size;
    private long lotid;
    private String lotnumber;
    private String lstatus;
    private long lstatusid;
    private String marketarea;
    private String phase;
    private long planid;
    private String planname;
    private String planstyle;
    private String recorddt;
    private String recordnum;
    private long regionid;
    private String role;
    private String salemonth;
    private String saletype;
    private long sectionid;
    private String siteaddr;
    private long squarefeet;
    private String statecode;
    /**
     * Indexed because findAllBySubdivisionId filters lots by equality on this column; it is not a
     * key, so many lots can share one value.
     */
    @Index
    private long sub_id;
    private String sub_name;
    private long surveyid;
    private String surveyname;
    private String type;

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public float getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(float bathrooms) {
        this.bathrooms = bathrooms;
    }

    public long getBedrooms() {
        return bedrooms;
    }

    public void setBedrooms(long bedrooms) {
        this.bedrooms = bedrooms;
    }

    public String getBuilder() {
        return builder;
    }

    public void setBuilder(String builder) {
        this.builder = builder;
    }

    public long getBuilder_id() {
        return builder_id;
    }

    public void setBuilder_id(long builder_id) {
        this.builder_id = builder_id;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getCloseddate() {
        return closeddate;
    }

    public void setCloseddate(String closeddate) {
        this.closeddate = closeddate;
    }

    public long getCloseprice() {
        return closeprice;
    }

    public void setCloseprice(long closeprice) {
        this.closeprice = closeprice;
    }

    public String getCounty_fip() {
        return county_fip;
    }

    public void setCounty_fip(String county_fip) {
        this.county_fip = county_fip;
    }

    public long getCountyid() {
        return countyid;
    }

    public void setCountyid(long countyid) {
        this.countyid = countyid;
    }

    public String getCountyname() {
        return countyname;
    }

    public void setCountyname(String countyname) {
        this.countyname = countyname;
    }

    public String getCstatus() {
        return cstatus;
    }

    public void setCstatus(String cstatus) {
        this.cstatus = cstatus;
    }

    public long getCstatusid() {
        return cstatusid;
    }

    public void setCstatusid(long cstatusid) {
        this.cstatusid = cstatusid;
    }

    /**
     * Returns the linked geometry; createLotFromRealmObject reads its coordinate list through this
     * getter and copies the values into a plain double array.
     */
    public RealmGeometry getGeometry() {
        return geometry;
    }

    /**
     * The geometry passed here may be unmanaged; copyToRealmOrUpdate on the owning lot also copies
     * this linked object and its coordinate list.
     */
    public void setGeometry(RealmGeometry geometry) {
        this.geometry = geometry;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getLandclose() {
        return landclose;
    }

    public void setLandclose(String landclose) {
        this.landclose = landclose;
    }

    public long getLandprice() {
        return landprice;
    }

    public void setLandprice(long landprice) {
        this.landprice = landprice;
    }

    public long getListprice() {
        return listprice;
    }

    public void setListprice(long listprice) {
        this.listprice = listprice;
    }

    public float getLot_size() {
        return lot_size;
    }

    public void setLot_size(float lot_size) {
        this.lot_size = lot_size;
    }

    public long getLotid() {
        return lotid;
    }

    public void setLotid(long lotid) {
        this.lotid = lotid;
    }

    public String getLotnumber() {
        return lotnumber;
    }

    public void setLotnumber(String lotnumber) {
        this.lotnumber = lotnumber;
    }

    public String getLstatus() {
        return lstatus;
    }

    public void setLstatus(String lstatus) {
        this.lstatus = lstatus;
    }

    public long getLstatusid() {
        return lstatusid;
    }

    public void setLstatusid(long lstatusid) {
        this.lstatusid = lstatusid;
    }

    public String getMarketarea() {
        return marketarea;
    }

    public void setMarketarea(String marketarea) {
        this.marketarea = marketarea;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    public long getPlanid() {
        return planid;
    }

    public void setPlanid(long planid) {
        this.planid = planid;
    }

    public String getPlanname() {
        return planname;
    }

    public void setPlanname(String planname) {
        this.planname = planname;
    }

    public String getPlanstyle() {
        return planstyle;
    }

    public void setPlanstyle(String planstyle) {
        this.planstyle = planstyle;
    }

    public String getRecorddt() {
        return recorddt;
    }

    public void setRecorddt(String recorddt) {
        this.recorddt = recorddt;
    }

    public String getRecordnum() {
        return recordnum;
    }

    public void setRecordnum(String recordnum) {
        this.recordnum = recordnum;
    }

    public long getRegionid() {
        return regionid;
    }

    public void setRegionid(long regionid) {
        this.regionid = regionid;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSalemonth() {
        return salemonth;
    }

    public void setSalemonth(String salemonth) {
        this.salemonth = salemonth;
    }

    public String getSaletype() {
        return saletype;
    }

    public void setSaletype(String saletype) {
        this.saletype = saletype;
    }

    public long getSectionid() {
        return sectionid;
    }

    public void setSectionid(long sectionid) {
        this.sectionid = sectionid;
    }

    public String getSiteaddr() {
        return siteaddr;
    }

    public void setSiteaddr(String siteaddr) {
        this.siteaddr = siteaddr;
    }

    public long getSquarefeet() {
        return squarefeet;
    }

    public void setSquarefeet(long squarefeet) {
        this.squarefeet = squarefeet;
    }

    public String getStatecode() {
        return statecode;
    }

    public void setStatecode(String statecode) {
        this.statecode = statecode;
    }

    public long getSub_id() {
        return sub_id;
    }

    public void setSub_id(long sub_id) {
        this.sub_id = sub_id;
    }

    /**
     * surveyid is not copied by the repository, while surveyname is, so lots saved through it
     * carry their survey only by name.
     */
    public long getSurveyid() {
        return surveyid;
    }

    public void setSurveyid(long surveyid) {
        this.surveyid = surveyid;
    }

    public String getSurveyname() {
        return surveyname;
    }

    public void setSurveyname(String surveyname) {
        this.surveyname = surveyname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
