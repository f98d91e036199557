/*
 * Decides whether a subdivision passes the status, marker-move, note, territory and market
 * settings. It looks up the subdivision's survey, marker moves and notes by its id only when a
 * check needs them. Each check is skipped when its flags would let everything through, and pass is
 * only ever and-ed, so one failed check excludes the subdivision. The territory and market lists
 * start as every name known when the filter is built, so by default every subdivision with one of
 * those names passes.
 */
package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.MarkerMoves;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.Subdivision;
import com.belrilin.surveytracker.data.model.Survey;

import java.util.List;

public class SubdivisionsFilter implements Filter<Subdivision> {

    private boolean notStartedFlag = true;
    private boolean inProgressFlag = true;
    private boolean completeFlag = true;
    private boolean markerMovedFlag = true;
    private boolean markerNotMovedFlag = true;
    private boolean notesAttachedFlag = true;
    private boolean noNotesFlag = true;
    /**
     * Filled once at construction from all subdivisions. A subdivision whose territory first
     * appears later is excluded until this list is replaced.
     */
    private List<String> territoryNames = SubdivisionHelper.getTerritoryNameList();
    private List<String> marketNames = SubdivisionHelper.getMarketNameList();

    @Override
    public boolean include(Subdivision subdivision) {

        // create flag to return
        boolean pass = true;

        // check survey status of subdivision
        if ((!notStartedFlag || !inProgressFlag || !completeFlag) && (notStartedFlag || inProgressFlag || completeFlag)) {

            // load survey
            Survey survey = SubdivisionHelper.getSurvey(subdivision);

            if (survey == null) {
                // A subdivision with no survey record counts as not started.
                pass &= notStartedFlag;
            } else {
                // A survey that is neither in progress nor complete counts as not started.
                if (inProgressFlag & survey.isStatusInProgress()) {
                    pass &= true;
                } else if (completeFlag & survey.isStatusComplete()) {
                    pass &= true;
                } else if (notStartedFlag & !survey.isStatusInProgress() & !survey.isStatusComplete()) {
                    pass &= true;
                } else {
                    // Example: a complete survey with completeFlag off and notStartedFlag on fails
                    // here, since it is neither in progress nor the not-started case.
                    pass &= false;
                }
            }
        }

        // check for marker move
        if (markerMovedFlag ^ markerNotMovedFlag) {

            // load marker moves
            MarkerMoves moves = SurveyTrackerApplication.getInstance().getRepositorySupplier().getMarkerMovesRepository().findOne(subdivision.getId());

            // Reached only when exactly one marker flag is set. & binds tighter than ||: a record
            // with at least one location means moved, and no record or an empty list means not
            // moved, matching SubdivisionHelper.getMarkerMoved.
            if (markerMovedFlag & (moves != null && !moves.getLocations().isEmpty()) || markerNotMovedFlag & (moves == null || moves.getLocations().isEmpty())) {
                pass &= true;
            } else {
                pass &= false;
            }
        }

        // check for notes
        if (notesAttachedFlag ^ noNotesFlag) {
            // Notes are keyed by the id as a string and are looked up only when exactly one note
            // flag is set.
            List<Note> notes = SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().findAllByContainerId(String.valueOf(subdivision.getId()));
            // A null notes list is treated the same as an empty one, that is, no notes.
            if (notesAttachedFlag & notes != null && !notes.isEmpty() || noNotesFlag & (notes == null || notes.isEmpty())) {
                pass &= true;
            } else {
                pass &= false;
            }
        }

        // check territory
        if (!territoryNames.isEmpty()) {
            // An empty list turns off the territory check rather than excluding everything.
            // Otherwise the name must match exactly, case included.
            pass &= territoryNames.contains(subdivision.getTerritoryName());
        }

        // check market
        if (!marketNames.isEmpty()) {
            // Same rule for markets; when both lists are non-empty, both checks must pass.
            pass &= marketNames.contains(subdivision.getMarketName());
        }

        return pass;
    }

    public boolean isCompleteFlag() {
        return completeFlag;
    }

    public void setCompleteFlag(boolean completeFlag) {
        this.completeFlag = completeFlag;
    }

    public boolean isInProgressFlag() {
        return inProgressFlag;
    }

    public void setInProgressFlag(boolean inProgressFlag) {
        this.inProgressFlag = inProgressFlag;
    }

    public boolean isNotStartedFlag() {
        return notStartedFlag;
    }

    public void setNotStartedFlag(boolean notStartedFlag) {
        this.notStartedFlag = notStartedFlag;
    }

    public boolean isMarkerMovedFlag() {
        return markerMovedFlag;
    }

    public void setMarkerMovedFlag(boolean markerMovedFlag) {
        this.markerMovedFlag = markerMovedFlag;
    }

    public boolean isMarkerNotMovedFlag() {
        return markerNotMovedFlag;
    }

    public void setMarkerNotMovedFlag(boolean markerNotMovedFlag) {
        this.markerNotMovedFlag = markerNotMovedFlag;
    }

    public boolean isNotesAttachedFlag() {
        return notesAttachedFlag;
    }

    public void setNotesAttachedFlag(boolean notesAttachedFlag) {
        this.notesAttachedFlag = notesAttachedFlag;
    }

    public boolean isNoNotesFlag() {
        return noNotesFlag;
    }

    public void setNoNotesFlag(boolean noNotesFlag) {
        this.noNotesFlag = noNotesFlag;
    }

    public List<String> getTerritoryNames() {
        return territoryNames;
    }

    public void setTerritoryNames(List<String> territoryNames) {
        // The filter keeps the given list itself, so later changes the caller makes to that list
        // change the filtering.
        this.territoryNames = territoryNames;
    }

    public List<String> getMarketNames() {
        return marketNames;
    }

    public void setMarketNames(List<String> marketNames) {
        this.marketNames = marketNames;
    }

}
