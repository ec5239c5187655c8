/*
 * Contract for Swagger parameter accessors, covering name, location, description, required, vendor
 * extensions and an Item holding a $ref string.
 */
package com.fenlavo.generator.swagger;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Map;

public interface ParameterCustom {

    /**
     * As a class nested in an interface, Item is implicitly static, and its field is
     * package-private.
     */
    class Item {
        String $ref;
    }
    String getDescription ();

    String getIn ();

    String getName ();

    @JsonIgnore
    String getAccess ();

    Map<String, Object> getVendorExtensions ();

    boolean getRequired();

    Item getItem ();

    void setRequired (boolean required) ;

    void setDescription (String description) ;

    void setIn (String in) ;

    void setName (String name) ;

    void setItem (Item item) ;

    @JsonIgnore
    void setAccess (String access) ;
}
