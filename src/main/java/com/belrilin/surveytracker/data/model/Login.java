/*
 * Holds the server's login response: the access token with its type and lifetime, the user's name,
 * title and picture, and the issued and expiry stamps. Unknown JSON keys are ignored, and the two
 * stamps are read from the keys ".issued" and ".expires". nameid and markets stay null until
 * decodeAccessToken reads them out of the token through JwtPayload, so that call must come before
 * their getters are used. isValid checks the expiry stamp against the device clock.
 */
package com.belrilin.surveytracker.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.belrilin.surveytracker.util.JwtPayload;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Login {
    private String access_token;

    private String token_type;

    private long expires_in;

    private String name;

    private String title;

    private String picImageBase64String;

    @JsonProperty(".issued")
    private String issued;

    @JsonProperty(".expires")
    private String expires;

    /**
     * Filled by decodeAccessToken from the token payload, like markets below; the constructors
     * leave both null.
     */
    private String nameid;

    private List<Integer> markets;

    public Login() {
    }

    /**
     * Does not set nameid or markets; call decodeAccessToken afterwards to fill them.
     */
    public Login(String access_token, String token_type, long expires_in, String name, String title, String picImageBase64String, String issued, String expires) {
        this.access_token = access_token;
        this.token_type = token_type;
        this.expires_in = expires_in;
        this.name = name;
        this.title = title;
        this.picImageBase64String = picImageBase64String;
        this.issued = issued;
        this.expires = expires;
    }

    public String getAccess_token() {
        return this.access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getExpires() {
        return this.expires;
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public long getExpires_in() {
        return this.expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getIssued() {
        return this.issued;
    }

    public void setIssued(String issued) {
        this.issued = issued;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicImageBase64String() {
        return this.picImageBase64String;
    }

    public void setPicImageBase64String(String picImageBase64String) {
        this.picImageBase64String = picImageBase64String;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getToken_type() {
        return this.token_type;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    /**
     * Each call overwrites both token-derived fields; a JSONException from JwtPayload goes to the
     * caller.
     */
    public void decodeAccessToken() throws JSONException{
        JwtPayload payload = new JwtPayload(this.access_token);
        nameid = payload.getNameid();
        markets = payload.getMarkets();
    }

    public boolean isValid() {
        long now = new Date().getTime();

        // Starting at now means an unreadable expiry stamp gives now < now, which is false, so
        // that login counts as expired.
        long expireTime = now;
        try {
            // Day and month names are read in English, as the server sends them, whatever the
            // device's locale.
            DateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);
            // The stamp must hold a day name, day, month name, four-digit year, 24-hour time and
            // zone name in that order; any other shape raises ParseException.
            Date d = formatter.parse(this.expires);
            expireTime = d.getTime();
        } catch (ParseException pe){
            pe.printStackTrace();
        }

        // Valid only while the clock is strictly before expiry; at the exact expiry millisecond
        // the login is already invalid.
        if(now < expireTime){
            return true;
        }

        return false;
    }

    public List<Integer> getMarkets() {
        return markets;
    }

    public String getNameid() {
        return nameid;
    }
}
