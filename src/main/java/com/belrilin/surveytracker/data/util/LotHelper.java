package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Lot;
import com.belrilin.surveytracker.data.model.LotSurvey;

public class LotHelper {

    /**
     * Falls back to the lot's own survey name when no lot survey is stored under the lot's id.
     */
    public static String getLatestStatus(Lot lot) {

        // get lot survey
        LotSurvey lotSurvey = getLotSurvey(lot);

        // check for lot survey
        if (lotSurvey == null) {
            // no lot survey
            return lot.getSurveyname();
        }

        // return survey name for current status
        return lotSurvey.getSurveyname();
    }

    /**
     * The lot survey is stored under the same id as the lot.
     */
    public static LotSurvey getLotSurvey(Lot lot) {
        return SurveyTrackerApplication.getInstance().getRepositorySupplier().getLotSurveyRepository().findOne(lot.getId());
    }

}
