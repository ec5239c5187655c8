/*
 * Bean for an array definition: items holds the element property, and description, example and
 * properties fill the accessors declared higher in the type hierarchy.
 */
package com.fenlavo.generator.swagger;

import com.wordnik.swagger.models.properties.Property;

import java.util.Map;

/**
 * A definition of type "array", with the property of its items.
 */
public class ArrayModelCustom extends AbstractModelCustom {
    /**
     * Stays "array" unless setType replaces it.
     */
    private String type = "array";
    private String description;
    private Property items;
    private ExampleModel example;
    private Map<String, Property> properties;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Property getItems() {
        return items;
    }

    public void setItems(Property items) {
        this.items = items;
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
    public ExampleModel getExample() {
        return example;
    }

    @Override
    public void setExample(ExampleModel example) {
        this.example = example;
    }

    @Override
    public Map<String, Property> getProperties() {
        return properties;
    }

    @Override
    public void setProperties(Map<String, Property> properties) {
        // Stores the given map itself, so later changes to that map show through getProperties.
        this.properties = properties;
    }
}
