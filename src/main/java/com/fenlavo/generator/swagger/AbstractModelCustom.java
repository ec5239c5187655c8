/*
 * Base class for model types that holds external docs. cloneTo copies the docs reference into
 * another instance, and clone returns null here.
 */
package com.fenlavo.generator.swagger;

import com.wordnik.swagger.models.ExternalDocs;

public abstract class AbstractModelCustom implements ModelCustom {

    private ExternalDocs externalDocs;

    @Override
    public ExternalDocs getExternalDocs() {
        return externalDocs;
    }

    public void setExternalDocs(ExternalDocs externalDocs) {
        this.externalDocs = externalDocs;
    }

    public void cloneTo(Object clone) {
        // This throws ClassCastException if the target is not an AbstractModelCustom, and
        // afterwards both objects share one ExternalDocs object.
        AbstractModelCustom my = ((AbstractModelCustom) clone);
        my.externalDocs = this.externalDocs;
    }

    @Override
    public Object clone() {
        return null;
    }
}
