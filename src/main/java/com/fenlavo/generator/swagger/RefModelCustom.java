/*
 * Holds a model that points at a definition by reference, together with a description, properties,
 * an example and external docs that it only stores and returns. The constructor sends the
 * reference through set$ref, so a bare name always becomes a local definitions path. getSimpleRef
 * reads the name back, and clone builds a new instance the same way.
 */
package com.fenlavo.generator.swagger;

import com.wordnik.swagger.models.ExternalDocs;
import com.wordnik.swagger.models.properties.Property;

import java.util.Map;

/**
 * A model given only as a "$ref" to a definition, e.g. "#/definitions/User".
 */
public class RefModelCustom implements ModelCustom {
    private String $ref;
    private String description;
    private Map<String, Property> properties;
    private ExampleModel example;
    private ExternalDocs externalDocs;

    public RefModelCustom(String ref) {
        set$ref(ref);
    }

    public String get$ref() {
        return $ref;
    }

    /** A plain name is taken as a definition of this document. */
    public void set$ref(String ref) {
        // Example: "User" becomes "#/definitions/User", while "Pet.json" and "#/definitions/User"
        // stay as they are. A null ref throws NullPointerException.
        this.$ref = ref.contains("/") || ref.contains(".") ? ref : "#/definitions/" + ref;
    }

    /** The definition's name, the last part of the reference. */
    public String getSimpleRef() {
        // Takes the text after the last slash, so "#/definitions/User" gives "User". "Pet.json"
        // has no slash and comes back whole.
        return $ref.substring($ref.lastIndexOf('/') + 1);
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public Map<String, Property> getProperties() {
        return properties;
    }

    @Override
    public void setProperties(Map<String, Property> properties) {
        this.properties = properties;
    }

    @Override
    public ExampleModel getExample() {
        return example;
    }

    @Override
    public void setExample(ExampleModel example) {
        this.example = example;
    }

    @Override
    public ExternalDocs getExternalDocs() {
        return externalDocs;
    }

    @Override
    public Object clone() {
        // Passing $ref through the constructor leaves it unchanged, because a stored reference
        // already contains a slash or a dot.
        RefModelCustom cloned = new RefModelCustom($ref);
        cloned.description = description;
        // The clone shares this properties map, so changes to its entries show in both objects.
        cloned.properties = properties;
        cloned.example = example;
        cloned.externalDocs = externalDocs;
        return cloned;
    }
}
