/*
 * Decides whether a trip appears in the trip list, based on its upload state and market.
 */
package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.data.model.Trip;

import java.util.ArrayList;
import java.util.List;

public class TripsFilter implements Filter<Trip> {

    private boolean uploadedFlag = true;
    private boolean incompleteFlag = true;
    private List<Long> marketIds = new ArrayList<Long>();

    /**
     * If either flag is set, the trip must match an enabled upload state. When marketIds is
     * non-empty, it must also belong to a listed market; an empty list means any market. If both
     * flags are false, the checks are skipped and every trip is included.
     */
    public boolean include(Trip trip) {
        boolean match = true;
        if (uploadedFlag || incompleteFlag) {
            match &= (uploadedFlag && trip.isUploaded()) || (incompleteFlag && !trip.isUploaded());
            if (!marketIds.isEmpty()) {
                match &= marketIds.contains(trip.getMarketId());
            }
        }
        return match;
    }


    public boolean isIncompleteFlag() {
        return incompleteFlag;
    }

    public void setIncompleteFlag(boolean incompleteFlag) {
        this.incompleteFlag = incompleteFlag;
    }

    public boolean isUploadedFlag() {
        return uploadedFlag;
    }

    public void setUploadedFlag(boolean uploadedFlag) {
        this.uploadedFlag = uploadedFlag;
    }

    public List<Long> getMarketIds() {
        return marketIds;
    }

    public void setMarketIds(List<Long> marketIds) {
        this.marketIds = marketIds;
    }
}
