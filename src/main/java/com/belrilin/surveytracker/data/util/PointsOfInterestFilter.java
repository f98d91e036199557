/*
 * Decides whether a point of interest passes the type and note settings; every flag starts true,
 * so by default everything passes. The type check runs only while at least one type flag is set,
 * and any type other than new excavation or new subdivision counts as other. The note check runs
 * only when exactly one note flag is set, and then it loads the point's notes from the note
 * repository on that call.
 */
package com.belrilin.surveytracker.data.util;

import com.belrilin.surveytracker.SurveyTrackerApplication;
import com.belrilin.surveytracker.data.model.Note;
import com.belrilin.surveytracker.data.model.PointOfInterest;

import java.util.List;

public class PointsOfInterestFilter implements Filter<PointOfInterest> {

    private boolean newExcavationFlag = true;
    private boolean newSubdivisionFlag = true;
    private boolean otherFlag = true;
    private boolean notesAttachedFlag = true;
    private boolean noNotesFlag = true;

    @Override
    public boolean include(PointOfInterest pointOfInterest) {

        // create flag to return
        boolean pass = true;

        // check type of point of interest
        if (newExcavationFlag || newSubdivisionFlag || otherFlag) {
            // Types match without case, and a null type throws here. If all three type flags are
            // cleared, this check is skipped and every type passes. Example: "New Excavation" with
            // newExcavationFlag off fails, because it is not other either.
            if (newExcavationFlag & pointOfInterest.getType().equalsIgnoreCase("new excavation")) {
                pass &= true;
            } else if (newSubdivisionFlag & pointOfInterest.getType().equalsIgnoreCase("new subdivision")) {
                pass &= true;
            } else if (otherFlag & !pointOfInterest.getType().equalsIgnoreCase("new excavation") & !pointOfInterest.getType().equalsIgnoreCase("new subdivision")) {
                pass &= true;
            } else {
                pass &= false;
            }
        }

        // check for notes
        if (notesAttachedFlag ^ noNotesFlag) {
            // With both note flags set or both cleared, this lookup is skipped and notes do not
            // affect the result. The point's id is used as the note container id.
            List<Note> notes = SurveyTrackerApplication.getInstance().getRepositorySupplier().getNoteRepository().findAllByContainerId(pointOfInterest.getId());
            // && binds tighter than ||, so this reads as (attached flag and has notes) or
            // (no-notes flag and has none).
            if (notesAttachedFlag && !notes.isEmpty() || noNotesFlag && notes.isEmpty()) {
                pass &= true;
            } else {
                pass &= false;
            }
        }

        // pass starts true and is only ever and-ed, so any failed check makes the result false.
        return pass;
    }

    public boolean isOtherFlag() {
        return otherFlag;
    }

    public void setOtherFlag(boolean otherFlag) {
        this.otherFlag = otherFlag;
    }

    public boolean isNewSubdivisionFlag() {
        return newSubdivisionFlag;
    }

    public void setNewSubdivisionFlag(boolean newSubdivisionFlag) {
        this.newSubdivisionFlag = newSubdivisionFlag;
    }

    public boolean isNewExcavationFlag() {
        return newExcavationFlag;
    }

    public void setNewExcavationFlag(boolean newExcavationFlag) {
        this.newExcavationFlag = newExcavationFlag;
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

}
