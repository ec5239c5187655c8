/*
 * Holds example data as a list of key-value maps in a package-private field.
 */
package com.fenlavo.generator.swagger;

import java.util.List;
import java.util.Map;

public class ExampleModel {
    List<Map<String,Object>> attempts;
}
