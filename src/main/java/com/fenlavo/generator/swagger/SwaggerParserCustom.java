package com.fenlavo.generator.swagger;

import com.fasterxml.jackson.databind.JsonNode;
import com.wordnik.swagger.util.Json;
import com.wordnik.swagger.util.Yaml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Reads a swagger 2.0 document, JSON or YAML, from a URL (http:, https:, file:) or a file path.
 */
public class SwaggerParserCustom {

    public SwaggerCustom read(String location) {
        if (Boolean.getBoolean("debugParser")) {
            System.out.println("reading swagger from " + location);
        }
        try {
            URL url = location.matches("[a-zA-Z][a-zA-Z0-9+.-]*:/.*") ? new URL(location) : new File(location).toURI().toURL();
            String text;
            try (InputStream in = url.openStream()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonNode node = text.trim().startsWith("{") ? Json.mapper().readTree(text) : Yaml.mapper().readTree(text);
            return Json.mapper().convertValue(node, SwaggerCustom.class);
        } catch (IOException e) {
            throw new UncheckedIOException("could not read swagger from " + location, e);
        }
    }
}
