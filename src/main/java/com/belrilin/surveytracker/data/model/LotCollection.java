/*
 * Jackson target for a lot list: a type string and a Lot array, ignoring unknown keys.
 */
package com.belrilin.surveytracker.data.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonAutoDetect
@JsonIgnoreProperties (ignoreUnknown = true)
public class LotCollection {

    public String type;
    public Lot[] features;

}
