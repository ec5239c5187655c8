package com.fenlavo.generator.swagger;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.wordnik.swagger.models.Operation;

/**
 * A swagger operation that knows its HTTP method (get, put, post, ...), set by PathCustom.
 */
public class OperationCustom extends Operation {
    private String method;

    /**
     * Kept out of JSON. The method comes from the PathCustom field the operation was set on.
     */
    @JsonIgnore
    public String getMethod() {
        return method;
    }

    @JsonIgnore
    public void setMethod(String method) {
        this.method = method;
    }
}
