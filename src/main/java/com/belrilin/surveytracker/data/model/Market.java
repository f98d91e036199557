package com.belrilin.surveytracker.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

/**
 * A market with its territories as parsed from JSON; unknown keys are skipped. territories stays
 * an empty list when the key is absent. toString returns the name, which is what a spinner of
 * markets shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Market {

    private long id;
    private String name;
    private List<Territory> territories = new ArrayList<Territory>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Territory> getTerritories() {
        return territories;
    }

    @Override
    public String toString() {
        return name;
    }
}
