/*
 * Exposes the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.belrilin.surveytracker;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.belrilin.surveytracker.permission.C2D_MESSAGE";
    }
}
