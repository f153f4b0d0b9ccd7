/*
 * Stand-in for the host's and the backend's data: the one seed JSON file (stubs/seed.json, or the
 * file that the system property "seed" names) that the stand-in host and the stand-in backend
 * read their reference data from. Not part of the plug-in.
 */
package com.solnorix.standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public final class Seed {
    private static JsonObject sSeed;

    private Seed() {
    }

    /** The seed, read on first use from the file that the "seed" property names. */
    public static synchronized JsonObject get() {
        if (sSeed == null) {
            load(System.getProperty("seed", "stubs/seed.json"));
        }
        return sSeed;
    }

    /** Reads another seed file; what the stand-ins hold is built anew from it. */
    public static synchronized void load(String path) {
        try {
            String text = new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
            sSeed = JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + path, e);
        }
    }
}
