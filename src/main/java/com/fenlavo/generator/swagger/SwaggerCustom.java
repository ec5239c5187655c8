/*
 * Root object that Jackson fills from a swagger document: the base path, a map from path string to
 * PathCustom, and a map from definition name to ModelCustom whose values are each read through
 * ModelDeserializerCustom.
 */
package com.fenlavo.generator.swagger;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A swagger document whose paths are PathCustom and whose definitions are ModelCustom.
 */
public class SwaggerCustom {
    private String basePath;
    /**
     * Starts empty, so a document without this section leaves an empty map rather than null.
     */
    private Map<String, PathCustom> paths = new LinkedHashMap<>();
    @JsonDeserialize(contentUsing = ModelDeserializerCustom.class)
    private Map<String, ModelCustom> definitions = new LinkedHashMap<>();

    public String getBasePath() {
        return basePath;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public Map<String, PathCustom> getPaths() {
        return paths;
    }

    public void setPaths(Map<String, PathCustom> paths) {
        this.paths = paths;
    }

    public Map<String, ModelCustom> getDefinitions() {
        return definitions;
    }

    public void setDefinitions(Map<String, ModelCustom> definitions) {
        this.definitions = definitions;
    }
}
