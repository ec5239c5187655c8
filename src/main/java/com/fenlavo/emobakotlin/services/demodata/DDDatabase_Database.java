package com.fenlavo.emobakotlin.services.demodata;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * The DDDatabase definition with its one table, DemoData; written in the form of DBFlow's annotation
 * processor output.
 */
public final class DDDatabase_Database extends DatabaseDefinition {
  public DDDatabase_Database(DatabaseHolder holder) {
    // Registers the DemoData table with the holder. Each further table needs its own adapter here.
    addModelAdapter(new DemoData_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return DDDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    // The name and version come from DDDatabase, so version bumps are made there.
    return DDDatabase.NAME;
  }

  @Override
  public final int getDatabaseVersion() {
    return DDDatabase.VERSION;
  }
}
