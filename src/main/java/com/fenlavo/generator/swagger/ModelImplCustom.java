/*
 * Bean for an object definition that keeps each property's required flag in line with the required
 * name list. Both setRequired and setProperties rerun markRequired, so the two can be called in
 * either order.
 */
package com.fenlavo.generator.swagger;

import com.wordnik.swagger.models.properties.Property;

import java.util.List;
import java.util.Map;

/**
 * An object model: a definition with its own properties. The properties listed in required are
 * marked required.
 */
public class ModelImplCustom extends AbstractModelCustom {
    private String type;
    private String name;
    private String description;
    private ExampleModel example;
    private List<String> required;
    private Map<String, Property> properties;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public List<String> getRequired() {
        // Returns the live list; editing it does not update the flags until a setter runs again.
        return required;
    }

    public void setRequired(List<String> required) {
        this.required = required;
        // Until both lists are set, markRequired does nothing.
        markRequired();
    }

    @Override
    public Map<String, Property> getProperties() {
        return properties;
    }

    @Override
    public void setProperties(Map<String, Property> properties) {
        this.properties = properties;
        markRequired();
    }

    private void markRequired() {
        if (properties != null && required != null) {
            for (Map.Entry<String, Property> entry : properties.entrySet()) {
                // Sets true or false on every property, so it also clears flags. With required
                // ["id"] and properties id and name, id becomes true and name false. Required
                // names with no matching property are ignored.
                entry.getValue().setRequired(required.contains(entry.getKey()));
            }
        }
    }
}
