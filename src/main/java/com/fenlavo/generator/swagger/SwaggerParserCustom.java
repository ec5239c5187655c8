/*
 * Turns a location string into a URL, opens it and maps the JSON stream into a SwaggerCustom,
 * wrapping any IO failure.
 */
package com.fenlavo.generator.swagger;

import com.wordnik.swagger.util.Json;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;

/**
 * Reads a swagger 2.0 JSON document from a URL (http:, https:, file:) or a file path.
 */
public class SwaggerParserCustom {

    public SwaggerCustom read(String location) {
        if (Boolean.getBoolean("debugParser")) {
            System.out.println("reading swagger from " + location);
        }
        try {
            URL url = location.matches("[a-zA-Z][a-zA-Z0-9+.-]*:/.*") ? new URL(location) : new File(location).toURI().toURL();
            try (InputStream in = url.openStream()) {
                return Json.mapper().readValue(in, SwaggerCustom.class);
            }
        } catch (IOException e) {
            // Unchecked, so callers need no throws clause, and the message keeps the location.
            throw new UncheckedIOException("could not read swagger from " + location, e);
        }
    }
}
