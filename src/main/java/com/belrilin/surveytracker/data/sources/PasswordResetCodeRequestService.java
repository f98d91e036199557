/*
 * Source typed Void: fetch reports the outcome, and get returns only null.
 */
package com.belrilin.surveytracker.data.sources;

public interface PasswordResetCodeRequestService extends Source<Void> {
}
