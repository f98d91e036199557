/*
 * Carries one lot record as read from JSON, one element of LotCollection.features: identifiers,
 * plan and status fields, prices and sale details, county and address text, and a Geometry. Every
 * field is a plain bean property with a getter and setter and no logic, so Jackson binds keys such
 * as builder_id or sub_id through the matching accessor names. RepositoryFactory.createLotSurvey
 * copies id, lotid and sub_id from a lot into a new survey. The class carries no ignoreUnknown
 * annotation, so whether unexpected keys are tolerated depends on how the ObjectMapper is set up.
 */
package com.belrilin.surveytracker.data.model;

public class Lot {
    /**
     * createLotSurvey uses this as the survey's own id, apart from lotid below; like every long
     * field here it reads as 0 when the key is absent.
     */
    private long id;

    private String apn;

    /**
     * A float, so fractional counts such as 2.5 are kept, unlike the whole-number bedrooms.
     */
    private float bathrooms;

    private long bedrooms;

    private String builder;

    /**
     * Numeric partner of the builder text; nothing here keeps the two in agreement.
     */
    private long builder_id;

    private String building;

    /**
     * Kept as the string received; nothing in this class parses or checks it, and the same holds
     * for recorddt and landclose.
     */
    private String closeddate;

    /**
     * Prices are longs, so a missing price reads as 0 and cannot be told apart from a real zero.
     */
    private long closeprice;

    /**
     * Text rather than a number, so any leading zeros in the value survive, unlike the numeric
     * countyid.
     */
    private String county_fip;

    private long countyid;

    private String countyname;

    /**
     * Text paired with the numeric cstatusid; the class does not check that they match, and
     * lstatus with lstatusid is the same kind of pair.
     */
    private String cstatus;

    private long cstatusid;

    /**
     * Null when the key is absent; toString prints it through its own toString.
     */
    private Geometry geometry;

    /**
     * createLotSurvey copies this into the survey's lotid.
     */
    private long lotid;

    private String landclose;

    private long landprice;

    private long listprice;

    /**
     * As a float it holds only about seven significant digits, so very large or very precise sizes
     * are rounded.
     */
    private float lot_size;

    /**
     * A string kept separately from the numeric lotid; setting one does not change the other.
     */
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
     * createLotSurvey copies this into the survey's sub_id.
     */
    private long sub_id;

    private String sub_name;

    private long surveyid;

    private String surveyname;

    private String type;

    public String getApn ()
    {
        return apn;
    }

    public void setApn (String apn)
    {
        this.apn = apn;
    }

    public float getBathrooms ()
    {
        return bathrooms;
    }

    public void setBathrooms (float bathrooms)
    {
        this.bathrooms = bathrooms;
    }

    public long getBedrooms ()
    {
        return bedrooms;
    }

    public void setBedrooms (long bedrooms)
    {
        this.bedrooms = bedrooms;
    }

    public String getBuilder ()
    {
        return builder;
    }

    public void setBuilder (String builder)
    {
        this.builder = builder;
    }

    /**
     * Accessor names decide the JSON key Jackson binds: getBuilder_id and setBuilder_id give the
     * key builder_id, so renaming either changes the key that is read.
     */
    public long getBuilder_id ()
    {
        return builder_id;
    }

    public void setBuilder_id (long builder_id)
    {
        this.builder_id = builder_id;
    }

    public String getBuilding ()
    {
        return building;
    }

    public void setBuilding (String building)
    {
        this.building = building;
    }

    public String getCloseddate ()
    {
        return closeddate;
    }

    public void setCloseddate (String closeddate)
    {
        this.closeddate = closeddate;
    }

    public long getCloseprice ()
    {
        return closeprice;
    }

    public void setCloseprice (long closeprice)
    {
        this.closeprice = closeprice;
    }

    public String getCounty_fip ()
    {
        return county_fip;
    }

    public void setCounty_fip (String county_fip)
    {
        this.county_fip = county_fip;
    }

    public long getCountyid ()
    {
        return countyid;
    }

    public void setCountyid (long countyid)
    {
        this.countyid = countyid;
    }

    public String getCountyname ()
    {
        return countyname;
    }

    public void setCountyname (String countyname)
    {
        this.countyname = countyname;
    }

    public String getCstatus ()
    {
        return cstatus;
    }

    public void setCstatus (String cstatus)
    {
        this.cstatus = cstatus;
    }

    public long getCstatusid ()
    {
        return cstatusid;
    }

    public void setCstatusid (long cstatusid)
    {
        this.cstatusid = cstatusid;
    }

    /**
     * Returns the stored object itself, so changes made through it show in this lot.
     */
    public Geometry getGeometry ()
    {
        return geometry;
    }

    public void setGeometry (Geometry geometry)
    {
        this.geometry = geometry;
    }

    public long getId ()
    {
        return id;
    }

    public void setId (long id)
    {
        this.id = id;
    }

    public String getLandclose ()
    {
        return landclose;
    }

    public void setLandclose (String landclose)
    {
        this.landclose = landclose;
    }

    public long getLandprice ()
    {
        return landprice;
    }

    public void setLandprice (long landprice)
    {
        this.landprice = landprice;
    }

    public long getListprice ()
    {
        return listprice;
    }

    public void setListprice (long listprice)
    {
        this.listprice = listprice;
    }

    public float getLot_size ()
    {
        return lot_size;
    }

    public void setLot_size (float lot_size)
    {
        this.lot_size = lot_size;
    }

    public long getLotid ()
    {
        return lotid;
    }

    public void setLotid (long lotid)
    {
        this.lotid = lotid;
    }

    public String getLotnumber ()
    {
        return lotnumber;
    }

    public void setLotnumber (String lotnumber)
    {
        this.lotnumber = lotnumber;
    }

    public String getLstatus ()
    {
        return lstatus;
    }

    public void setLstatus (String lstatus)
    {
        this.lstatus = lstatus;
    }

    public long getLstatusid ()
    {
        return lstatusid;
    }

    public void setLstatusid (long lstatusid)
    {
        this.lstatusid = lstatusid;
    }

    public String getMarketarea ()
    {
        return marketarea;
    }

    public void setMarketarea (String marketarea)
    {
        this.marketarea = marketarea;
    }

    public String getPhase ()
    {
        return phase;
    }

    public void setPhase (String phase)
    {
        this.phase = phase;
    }

    public long getPlanid ()
    {
        return planid;
    }

    public void setPlanid (long planid)
    {
        this.planid = planid;
    }

    public String getPlanname ()
    {
        return planname;
    }

    public void setPlanname (String planname)
    {
        this.planname = planname;
    }

    public String getPlanstyle ()
    {
        return planstyle;
    }

    public void setPlanstyle (String planstyle)
    {
        this.planstyle = planstyle;
    }

    public String getRecorddt ()
    {
        return recorddt;
    }

    public void setRecorddt (String recorddt)
    {
        this.recorddt = recorddt;
    }

    public String getRecordnum ()
    {
        return recordnum;
    }

    public void setRecordnum (String recordnum)
    {
        this.recordnum = recordnum;
    }

    public long getRegionid ()
    {
        return regionid;
    }

    public void setRegionid (long regionid)
    {
        this.regionid = regionid;
    }

    public String getRole ()
    {
        return role;
    }

    public void setRole (String role)
    {
        this.role = role;
    }

    public String getSalemonth ()
    {
        return salemonth;
    }

    public void setSalemonth (String salemonth)
    {
        this.salemonth = salemonth;
    }

    public String getSaletype ()
    {
        return saletype;
    }

    public void setSaletype (String saletype)
    {
        this.saletype = saletype;
    }

    public long getSectionid ()
    {
        return sectionid;
    }

    public void setSectionid (long sectionid)
    {
        this.sectionid = sectionid;
    }

    public String getSiteaddr ()
    {
        return siteaddr;
    }

    public void setSiteaddr (String siteaddr)
    {
        this.siteaddr = siteaddr;
    }

    public long getSquarefeet ()
    {
        return squarefeet;
    }

    public void setSquarefeet (long squarefeet)
    {
        this.squarefeet = squarefeet;
    }

    public String getStatecode ()
    {
        return statecode;
    }

    public void setStatecode (String statecode)
    {
        this.statecode = statecode;
    }

    public long getSub_id ()
    {
        return sub_id;
    }

    public void setSub_id (long sub_id)
    {
        this.sub_id = sub_id;
    }

    public String getSub_name ()
    {
        return sub_name;
    }

    public void setSub_name (String sub_name)
    {
        this.sub_name = sub_name;
    }

    public long getSurveyid ()
    {
        return surveyid;
    }

    public void setSurveyid (long surveyid)
    {
        this.surveyid = surveyid;
    }

    public String getSurveyname ()
    {
        return surveyname;
    }

    public void setSurveyname (String surveyname)
    {
        this.surveyname = surveyname;
    }

    public String getType ()
    {
        return type;
    }

    public void setType (String type)
    {
        this.type = type;
    }

    /**
     * Prints every field as "name = value" inside "ClassPojo [...]", in an order different from
     * the declarations; null strings print as null. A field added to the class shows here only if
     * it is appended to this string too.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [cstatus = "+cstatus+", countyid = "+countyid+", bathrooms = "+bathrooms+", surveyname = "+surveyname+", lotid = "+lotid+", landprice = "+landprice+", closeddate = "+closeddate+", sub_name = "+sub_name+", type = "+type+", closeprice = "+closeprice+", id = "+id+", squarefeet = "+squarefeet+", planstyle = "+planstyle+", sectionid = "+sectionid+", role = "+role+", marketarea = "+marketarea+", apn = "+apn+", salemonth = "+salemonth+", siteaddr = "+siteaddr+", cstatusid = "+cstatusid+", lotnumber = "+lotnumber+", building = "+building+", statecode = "+statecode+", sub_id = "+sub_id+", planname = "+planname+", recorddt = "+recorddt+", builder = "+builder+", lstatusid = "+lstatusid+", builder_id = "+builder_id+", listprice = "+listprice+", bedrooms = "+bedrooms+", lstatus = "+lstatus+", surveyid = "+surveyid+", geometry = "+geometry+", planid = "+planid+", countyname = "+countyname+", lot_size = "+lot_size+", county_fip = "+county_fip+", saletype = "+saletype+", regionid = "+regionid+", recordnum = "+recordnum+", phase = "+phase+", landclose = "+landclose+"]";
    }
}
