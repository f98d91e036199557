/*
 * Builds configured Source implementations and chooses between embedded test sources and
 * REST-backed ones. The login and subdivision factories switch to test classes on fixed marker
 * values. For the login source the marker is the id. For the subdivision source it is the access
 * token that TestLoginSource places in its Login, so signing in with the test id also sends
 * subdivision loading to embedded data. Each other factory always returns its REST implementation,
 * configured through setters before it is returned.
 */
package com.belrilin.surveytracker.data.sources;

import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.sources.other.TestLoginSource;
import com.belrilin.surveytracker.data.sources.other.TestSubdivisionSource;
import com.belrilin.surveytracker.data.sources.rest.RestLoginSource;
import com.belrilin.surveytracker.data.sources.rest.RestLotSource;
import com.belrilin.surveytracker.data.sources.rest.RestMarketSource;
import com.belrilin.surveytracker.data.sources.rest.RestPasswordResetCodeRequestService;
import com.belrilin.surveytracker.data.sources.rest.RestPasswordResetService;
import com.belrilin.surveytracker.data.sources.rest.RestSubdivisionSource;

public class SourceFactory {

    public static LoginSource createLoginSource(String id, String password) {

        // The match is exact and case-sensitive, and id must not be null or equals throws. For
        // example, "test@test" selects the test source, while "Test@test" goes to REST.
        if (id.equals("test@test")) {

            TestLoginSource loginSource = new TestLoginSource();

            loginSource.setId(id);
            loginSource.setPassword(password);

            return loginSource;
        }

        RestLoginSource loginSource = new RestLoginSource();

        loginSource.setId(id);
        loginSource.setPassword(password);

        return loginSource;
    }

    public static SubdivisionSource createSubdivisionSource(Login login) {

        // This token equals the one TestLoginSource sets, so a test login keeps using embedded
        // subdivisions. getAccess_token must not return null.
        if (login.getAccess_token().equals("embedded.test.token")) {

            TestSubdivisionSource subdivisionSource = new TestSubdivisionSource();

            subdivisionSource.setLogin(login);

            return subdivisionSource;
        }

        RestSubdivisionSource subdivisionSource = new RestSubdivisionSource();

        subdivisionSource.setLogin(login);

        return subdivisionSource;
    }

    /**
     * No test branch: markets always come from REST, even for a test login.
     */
    public static MarketSource createMarketSource(Login login) {

        RestMarketSource marketSource = new RestMarketSource();

        marketSource.setLogin(login);

        return marketSource;
    }

    /**
     * subdivisionId restricts the lot source to that one subdivision.
     */
    public static LotSource createLotSource(Login login, long subdivisionId) {

        RestLotSource lotSource = new RestLotSource();

        lotSource.setLogin(login);
        lotSource.setSubdivisionId(subdivisionId);

        return lotSource;
    }

    /**
     * All three values are set on the REST service before it is returned.
     */
    public static PasswordResetService createPasswordResetService(String id, String password, String code) {

        RestPasswordResetService passwordResetService = new RestPasswordResetService();

        passwordResetService.setId(id);
        passwordResetService.setPassword(password);
        passwordResetService.setCode(code);

        return passwordResetService;

    }

    /**
     * Only the id is needed to build this service.
     */
    public static PasswordResetCodeRequestService createPasswordResetCodeRequestService(String id) {

        RestPasswordResetCodeRequestService passwordResetCodeRequestService = new RestPasswordResetCodeRequestService();

        passwordResetCodeRequestService.setId(id);

        return passwordResetCodeRequestService;
    }
}
