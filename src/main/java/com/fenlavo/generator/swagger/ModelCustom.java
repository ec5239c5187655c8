/*
 * Contract that ModelDeserializerCustom returns: description, properties, example and external
 * docs accessors, plus a clone method typed as Object.
 */
package com.fenlavo.generator.swagger;

import com.wordnik.swagger.models.ExternalDocs;
import com.wordnik.swagger.models.properties.Property;

import java.util.Map;

public interface ModelCustom {

    String getDescription();

    Map<String, Property> getProperties();

    void setDescription(String description);

    void setProperties(Map<String, Property> stringPropertyMap);

    void setExample(ExampleModel example);

    ExternalDocs getExternalDocs();

    ExampleModel getExample();

    Object clone();
}
