/*
 * Source whose results are Login objects; it adds no methods.
 */
package com.belrilin.surveytracker.data.sources;

import com.belrilin.surveytracker.data.model.Login;

public interface LoginSource extends Source<Login> {
}
