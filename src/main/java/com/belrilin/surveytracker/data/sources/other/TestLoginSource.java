/*
 * Offline login source that SourceFactory selects for the test id. fetch succeeds only when the
 * password equals the id. It then builds a Login with a fixed name and the token that
 * SourceFactory recognises, sets an expiry, and decodes that token. On any failure it notifies
 * every registered listener and returns false. get returns the Login built by the most recent
 * fetch that reached construction, or null before any such fetch, and getAll always returns null.
 */
package com.belrilin.surveytracker.data.sources.other;

import android.content.Context;

import com.belrilin.surveytracker.data.model.Login;
import com.belrilin.surveytracker.data.sources.LoginSource;
import com.belrilin.surveytracker.data.sources.SourceListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

public class TestLoginSource implements LoginSource {

    /**
     * Raw-typed, so listeners of any element type can be added.
     */
    private List<SourceListener> listeners = new ArrayList<>();

    private String id;
    private String password;

    private Context context;

    private Login login;

    @Override
    public boolean fetch() {

        // Works as the test credential check, and id must not be null. For example, id "test@test"
        // with password "test@test" passes, and any other password fails.
        if (id.equals(password)) {
            login = new Login();

            login.setName("Joe Test");
            login.setAccess_token("embedded.test.token");
            // Like a server login: an expiry a day ahead, in the format Login.isValid parses, and
            // the nameid and markets read from the token.
            login.setExpires(new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US)
                    .format(new Date(System.currentTimeMillis() + 24 * 60 * 60 * 1000L)));
            // Decoding fills Login fields from the token. If it throws, fetch reports failure, but
            // login stays assigned and get still returns it.
            try {
                login.decodeAccessToken();
            } catch (JSONException e) {
                fireSourceFailedEvent(e);
                return false;
            }

            return true;
        }

        // The failure is delivered as a plain Throwable with a fixed message, not an exception
        // subtype.
        fireSourceFailedEvent(new Throwable("Login failed in test mode"));

        return false;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public Login get() {

        return login;
    }

    @Override
    public List<Login> getAll() {
        return null;
    }

    @Override
    public void addSourceListener(SourceListener listener) {

        listeners.add(listener);
    }

    @Override
    public void removeSourceListener(SourceListener listener) {

        listeners.remove(listener);
    }

    /**
     * Calls each listener in the order it was registered, passing this source and the same
     * throwable.
     */
    public void fireSourceFailedEvent(Throwable throwable) {

        for (SourceListener<Login> listener : listeners) {
            listener.onSourceFailed(this, throwable);
        }
    }

}
