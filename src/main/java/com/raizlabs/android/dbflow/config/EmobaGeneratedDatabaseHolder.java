package com.raizlabs.android.dbflow.config;

import com.fenlavo.emobakotlin.services.demodata.DDDatabase_Database;

/**
 * Registers the module's databases; written in the form of DBFlow's annotation processor output, one
 * definition per database.
 */
public final class EmobaGeneratedDatabaseHolder extends DatabaseHolder {
  public EmobaGeneratedDatabaseHolder() {
    // One line per database definition, each built with this holder.
    new DDDatabase_Database(this);
  }
}
