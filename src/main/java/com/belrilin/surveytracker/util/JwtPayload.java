package com.belrilin.surveytracker.util;

import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulation of JWT payload information, including username and markets.
 */
public class JwtPayload {

    private String nameid;
    private List<Integer> markets = new ArrayList<>();

    public JwtPayload(String jwt) throws JSONException {
        // The literal test token skips decoding and leaves markets empty.
        if (jwt.equals("embedded.test.token")) {

            // Test token: there is no payload to decode, so mark as test
            nameid = "embedded test name";
        } else {   // proceed w/ incoming "real" jwt
            // The second dot-separated segment is the payload; a token with no dot throws
            // ArrayIndexOutOfBoundsException.
            String[] split = jwt.split("\\.");
            byte[] data = Base64.decode(split[1], Base64.URL_SAFE);

            String jsonPayload = new String(data);
            JSONObject jsonObject = new JSONObject(jsonPayload);
            nameid = jsonObject.getString("nameid");
            // "market" may be a single number or an array; an array makes getInt throw, and the
            // fallback reads each element.
            try {
                markets.add(jsonObject.getInt("market"));
            } catch (Exception e) {
                JSONArray array = jsonObject.getJSONArray("market");
                for (int n=0; n<array.length(); n++) {
                    markets.add(array.getInt(n));
                }
            }
        }
    }

    public List<Integer> getMarkets() {
        return markets;
    }

    public String getNameid() {
        return nameid;
    }
}
