// Stand-in for ARCore (com.google.ar:core, not served): the images a session looks for. The stand-in
// reads a database file as UTF-8 text, one image name per line.
package com.google.ar.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AugmentedImageDatabase {

    final List<String> names = new ArrayList<>();

    /**
     * The session is ignored and each line is only a name; ARCore parses binary image data here.
     */
    public static AugmentedImageDatabase deserialize(Session session, InputStream inputStream) throws IOException {
        AugmentedImageDatabase db = new AugmentedImageDatabase();
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            if (!line.trim().isEmpty()) {
                db.names.add(line.trim());
            }
        }
        return db;
    }
}
