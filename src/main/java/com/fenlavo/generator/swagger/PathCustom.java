package com.fenlavo.generator.swagger;

import com.wordnik.swagger.models.Path;

/**
 * A swagger path item, as held by SwaggerCustom.
 */
public class PathCustom extends Path {
}
