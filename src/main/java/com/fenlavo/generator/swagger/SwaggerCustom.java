package com.fenlavo.generator.swagger;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A swagger document whose paths are PathCustom.
 */
public class SwaggerCustom {
    private Map<String, PathCustom> paths = new LinkedHashMap<>();

    public Map<String, PathCustom> getPaths() {
        return paths;
    }

    public void setPaths(Map<String, PathCustom> paths) {
        this.paths = paths;
    }
}
