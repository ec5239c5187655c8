package com.fenlavo.generator.swagger;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

/**
 * A swagger path item, as held by SwaggerCustom: its operations carry their HTTP method.
 */
public class PathCustom {
    private OperationCustom get;
    private OperationCustom put;
    private OperationCustom post;
    private OperationCustom delete;
    private OperationCustom patch;
    private OperationCustom options;

    public void setGet(OperationCustom get) {
        this.get = get;
    }

    public void setPut(OperationCustom put) {
        this.put = put;
    }

    public void setPost(OperationCustom post) {
        this.post = post;
    }

    public void setDelete(OperationCustom delete) {
        this.delete = delete;
    }

    public void setPatch(OperationCustom patch) {
        this.patch = patch;
    }

    public void setOptions(OperationCustom options) {
        this.options = options;
    }

    /**
     * The path's operations in the order get, put, post, delete, patch, options, each tagged with
     * its method name.
     */
    @JsonIgnore
    public List<OperationCustom> getOperations() {
        List<OperationCustom> operations = new ArrayList<>();
        // methods and all must stay index-aligned: the name at index i labels the operation at
        // index i.
        String[] methods = {"get", "put", "post", "delete", "patch", "options"};
        OperationCustom[] all = {get, put, post, delete, patch, options};
        for (int i = 0; i < all.length; i++) {
            // Absent methods are skipped, so a path with only post gives a one-element list.
            if (all[i] != null) {
                // Tags the stored operation objects themselves, on every call.
                all[i].setMethod(methods[i]);
                operations.add(all[i]);
            }
        }
        return operations;
    }
}
