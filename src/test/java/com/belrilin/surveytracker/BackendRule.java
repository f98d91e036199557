package com.belrilin.surveytracker;

import com.belrilin.surveytracker.backend.BackendServer;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Runs the back-end stand-in on the port the app's string resources name, for one test, with a
 * mailbox of its own.
 */
public class BackendRule extends ExternalResource {

    private File mailbox;
    private BackendServer server;

    @Override
    protected void before() throws Throwable {
        mailbox = File.createTempFile("mailbox", ".txt");
        server = new BackendServer(null, mailbox);
        server.start(8765);
    }

    @Override
    protected void after() {
        server.stop();
        mailbox.delete();
    }

    /**
     * The last reset code mailed to this address.
     */
    public String mailedCode(String email) throws Exception {
        String code = null;
        List<String> lines = Files.readAllLines(mailbox.toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            if (line.startsWith(email + " ")) {
                code = line.substring(email.length() + 1).trim();
            }
        }
        return code;
    }
}
