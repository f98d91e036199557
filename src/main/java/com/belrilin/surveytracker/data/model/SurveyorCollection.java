/*
 * Jackson target holding an array of Market objects under the key markets; any other keys in the
 * JSON are ignored.
 */
package com.belrilin.surveytracker.data.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonAutoDetect
@JsonIgnoreProperties (ignoreUnknown = true)
public class SurveyorCollection {
    private Market[] markets;

    public Market[] getMarkets() {
        return markets;
    }

    public void setMarkets(Market[] markets) {
        this.markets = markets;
    }
}
