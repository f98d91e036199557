package com.belrilin.surveytracker.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * The error body of a failed password reset, {"Message":"…","ModelState":{"":["…"]}}, after the
 * caller has renamed the empty key to "anon". Unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MessageBody {

    @JsonProperty("Message")
    private String message;

    /**
     * Null when the body has no "ModelState".
     */
    @JsonProperty("ModelState")
    private ModelState modelState;

    public String getMessage() {
        return message;
    }

    public ModelState getModelState() {
        return modelState;
    }

    /**
     * The validation errors of the body. Only the messages under the renamed empty key are kept;
     * anon stays an empty list when there are none.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ModelState {

        private List<String> anon = new ArrayList<String>();

        public List<String> getAnon() {
            return anon;
        }
    }
}
