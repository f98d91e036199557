package com.belrilin.surveytracker.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The outline of a lot as a GeoJSON Polygon. Unknown keys such as "bbox" are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Geometry {
    /**
     * The GeoJSON type, e.g. "Polygon". Only bound from JSON; it is null after loading from Realm.
     */
    private String type;
    /**
     * Indexed as [ring][vertex][0 = longitude, 1 = latitude]; only ring 0 is used.
     */
    private double[][][] coordinates;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public double[][][] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[][][] coordinates) {
        this.coordinates = coordinates;
    }
}
