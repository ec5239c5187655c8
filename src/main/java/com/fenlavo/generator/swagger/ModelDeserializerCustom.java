/*
 * Jackson deserializer that reads a Swagger model as a JSON tree and picks the concrete
 * ModelCustom type from its keys. A "$ref" key takes priority, then "allOf", and then a "type" of
 * "array"; anything else becomes an object model. For allOf it also marks the first entry as
 * parent and the last as child, and collects the reference models in between as interfaces.
 */
package com.fenlavo.generator.swagger;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.wordnik.swagger.models.Model;
import com.wordnik.swagger.models.RefModel;
import com.wordnik.swagger.util.Json;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ModelDeserializerCustom extends JsonDeserializer<ModelCustom> {

    @Override
    public ModelCustom deserialize(JsonParser jp, DeserializationContext ctxt)
            throws IOException, JsonProcessingException {

        // The whole object is read into a tree first so its keys can be checked before choosing a
        // target class.
        JsonNode node = jp.getCodec().readTree(jp);

        JsonNode refNode = node.get("$ref");
        JsonNode allOfNode = node.get("allOf");

        if (refNode != null) {
            // Only the $ref value itself is converted, so any other keys on the same object are
            // dropped.
            return Json.mapper().convertValue(refNode, RefModelCustom.class);
        } else if (allOfNode != null) {
            ComposedModelCustom model = Json.mapper().convertValue(node, ComposedModelCustom.class);
            // For allOf [A, B, C, D], A becomes the parent, D the child, and whichever of B and C
            // are RefModel instances become interfaces. With a single entry none of these are set.
            List<Model> all = model.getAllOf();
            // the first and last subschemas are the parent and the child
            if (all.size() >= 2) {
                model.setParent(all.get(0));
                model.setChild(all.get(all.size() - 1));
            }
            // and see if there are other ref models in between, if so, parcel them out to 'interfaces'
            if (all.size() >= 2) {
                List<RefModel> interfaces = new ArrayList<RefModel>();
                // subList is a view over the allOf list, and the matching entries are copied into
                // a new list. With exactly two entries this range is empty, so an empty interface
                // list is set.
                List<Model> middle = all.subList(1, all.size() - 1);
                for (Model m : middle) {
                    if (m instanceof RefModel) {
                        interfaces.add((RefModel) m);
                    }
                }
                model.setInterfaces(interfaces);
            }
            return model;
        } else {
            // either type: object, or nothing / no type specified
            JsonNode typeNode = node.get("type");
            // Only the exact text "array" selects ArrayModelCustom; "object", any other type or a
            // missing type all fall through.
            if (typeNode != null && "array".equals(((TextNode) typeNode).textValue())) {
                return Json.mapper().convertValue(node, ArrayModelCustom.class);
            } else {
                // otherwise treat it as an object model
                return Json.mapper().convertValue(node, ModelImplCustom.class);
            }
        }
    }
}
