package com.belrilin.surveytracker.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A territory of a market with its subdivisions, created only by Jackson; unknown keys are
 * skipped. subdivisions stays an empty list when the key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Territory {

    private long id;
    private String name;
    private List<Subdivision> subdivisions = new ArrayList<Subdivision>();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Subdivision> getSubdivisions() {
        return subdivisions;
    }
}
