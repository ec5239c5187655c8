/*
 * Bean holding an allOf definition's parts next to the parent, child and interface models taken
 * from them. The setters store values unchecked. Parent, child and interfaces stay null until set,
 * and they are not recomputed when allOf changes.
 */
package com.fenlavo.generator.swagger;

import com.wordnik.swagger.models.Model;
import com.wordnik.swagger.models.RefModel;
import com.wordnik.swagger.models.properties.Property;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A definition made with "allOf": ModelDeserializerCustom takes its first part as the parent, its
 * last as the child and the references between them as interfaces.
 */
public class ComposedModelCustom extends AbstractModelCustom {
    /**
     * Starts empty rather than null, so getAllOf returns a list before any set; setAllOf replaces
     * it with whatever is given, null included.
     */
    private List<Model> allOf = new ArrayList<>();
    private Model parent;
    private Model child;
    /**
     * Null until setInterfaces.
     */
    private List<RefModel> interfaces;
    private String description;
    private ExampleModel example;
    private Map<String, Property> properties;

    public List<Model> getAllOf() {
        // Returns the live list, so callers that add to it change this model.
        return allOf;
    }

    public void setAllOf(List<Model> allOf) {
        this.allOf = allOf;
    }

    public Model getParent() {
        return parent;
    }

    public void setParent(Model parent) {
        this.parent = parent;
    }

    public Model getChild() {
        return child;
    }

    public void setChild(Model child) {
        this.child = child;
    }

    public List<RefModel> getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(List<RefModel> interfaces) {
        this.interfaces = interfaces;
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
        this.properties = properties;
    }
}
