/*
 * Maps DemoData objects to and from the DemoData SQLite table through the DBFlow ModelAdapter
 * contract. Static Property constants name the seven columns and serve both query building and
 * getProperty lookups. Writes go through the bind methods, which fill the placeholders of the SQL
 * strings returned by the query getters, so the column order in those strings must stay aligned
 * with the bind indexes. Reads go through loadFromCursor. The id column is an auto-increment key,
 * and updateAutoIncrement stores the assigned key on the model.
 */
package com.fenlavo.emobakotlin.services.demodata;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.AutoIncrementModelSaver;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public final class DemoData_Table extends ModelAdapter<DemoData> {
  /**
   * Typed column references for queries, each tied to DemoData.class and its column name.
   */
  public static final Property<Long> id = new Property<>(DemoData.class, "id");

  public static final Property<String> user = new Property<>(DemoData.class, "user");

  public static final Property<String> requestUrl = new Property<>(DemoData.class, "requestUrl");

  public static final Property<String> requestBody = new Property<>(DemoData.class, "requestBody");

  public static final Property<String> requestHeaders = new Property<>(DemoData.class, "requestHeaders");

  public static final Property<Integer> responseCode = new Property<>(DemoData.class, "responseCode");

  public static final Property<String> responseBody = new Property<>(DemoData.class, "responseBody");

  /**
   * Listed in the same order as the columns in getCreationQuery and getCompiledStatementQuery.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[] {id,user,requestUrl,requestBody,requestHeaders,responseCode,responseBody};

  public DemoData_Table(DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
  }

  @Override
  public final Class<DemoData> getModelClass() {
    return DemoData.class;
  }

  @Override
  public final DemoData newInstance() {
    return new DemoData();
  }

  @Override
  public final Property getProperty(String name) {
    // The name is normalized with quoteIfNeeded before matching, and every case label is
    // backtick-quoted, so a name matches in its quoted form. A name outside the seven columns
    // throws IllegalArgumentException.
    final String quoted = QueryBuilder.quoteIfNeeded(name);
    switch (quoted) {
      case "`user`":
        return user;
      case "`requestBody`":
        return requestBody;
      case "`requestHeaders`":
        return requestHeaders;
      case "`id`":
        return id;
      case "`responseBody`":
        return responseBody;
      case "`responseCode`":
        return responseCode;
      case "`requestUrl`":
        return requestUrl;
      default:
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
    }
  }

  @Override
  public final void updateAutoIncrement(DemoData model, Number id) {
    // Converts whatever Number type arrives to long before storing it as the model's key.
    model.setId(id.longValue());
  }

  @Override
  public final Number getAutoIncrementingId(DemoData model) {
    return model.getId();
  }

  @Override
  public final String getAutoIncrementingColumnName() {
    return "id";
  }

  @Override
  public final ModelSaver<DemoData> createSingleModelSaver() {
    return new AutoIncrementModelSaver<DemoData>();
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, DemoData model) {
    // A null in user, requestUrl, requestBody, requestHeaders or responseBody is written as an
    // empty string, so rows written here never hold NULL in those columns. responseCode is written
    // as is, and id is left out so the database assigns it.
    values.put("`user`", model.getUser() != null ? model.getUser() : "");
    values.put("`requestUrl`", model.getRequestUrl() != null ? model.getRequestUrl() : "");
    values.put("`requestBody`", model.getRequestBody() != null ? model.getRequestBody() : "");
    values.put("`requestHeaders`", model.getRequestHeaders() != null ? model.getRequestHeaders() : "");
    values.put("`responseCode`", model.getResponseCode());
    values.put("`responseBody`", model.getResponseBody() != null ? model.getResponseBody() : "");
  }

  @Override
  public final void bindToContentValues(ContentValues values, DemoData model) {
    // Same values as bindToInsertValues with id added first, for writes where the key is already
    // known.
    values.put("`id`", model.getId());
    bindToInsertValues(values, model);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, DemoData model, int start) {
    // Indexes start+1 to start+6 match the six placeholders of getInsertStatementQuery, which
    // omits id. With start 0, user binds to 1 and responseBody to 6. Null strings become empty, as
    // in bindToInsertValues.
    if (model.getUser() != null) {
      statement.bindString(start + 1, model.getUser());
    } else {
      statement.bindString(start + 1, "");
    }
    if (model.getRequestUrl() != null) {
      statement.bindString(start + 2, model.getRequestUrl());
    } else {
      statement.bindString(start + 2, "");
    }
    if (model.getRequestBody() != null) {
      statement.bindString(start + 3, model.getRequestBody());
    } else {
      statement.bindString(start + 3, "");
    }
    if (model.getRequestHeaders() != null) {
      statement.bindString(start + 4, model.getRequestHeaders());
    } else {
      statement.bindString(start + 4, "");
    }
    statement.bindLong(start + 5, model.getResponseCode());
    if (model.getResponseBody() != null) {
      statement.bindString(start + 6, model.getResponseBody());
    } else {
      statement.bindString(start + 6, "");
    }
  }

  @Override
  public final void bindToStatement(DatabaseStatement statement, DemoData model) {
    // Fills getCompiledStatementQuery: id takes placeholder 1, and start = 1 shifts the other six
    // columns to placeholders 2 through 7.
    statement.bindLong(1, model.getId());
    int start = 1;
    if (model.getUser() != null) {
      statement.bindString(start + 1, model.getUser());
    } else {
      statement.bindString(start + 1, "");
    }
    if (model.getRequestUrl() != null) {
      statement.bindString(start + 2, model.getRequestUrl());
    } else {
      statement.bindString(start + 2, "");
    }
    if (model.getRequestBody() != null) {
      statement.bindString(start + 3, model.getRequestBody());
    } else {
      statement.bindString(start + 3, "");
    }
    if (model.getRequestHeaders() != null) {
      statement.bindString(start + 4, model.getRequestHeaders());
    } else {
      statement.bindString(start + 4, "");
    }
    statement.bindLong(start + 5, model.getResponseCode());
    if (model.getResponseBody() != null) {
      statement.bindString(start + 6, model.getResponseBody());
    } else {
      statement.bindString(start + 6, "");
    }
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, DemoData model) {
    // Binds the eight placeholders of getUpdateStatementQuery. The SET list takes 1 to 7 (id
    // first, then the six data columns at start+1 to start+6), and the WHERE id takes 8, which is
    // start + 7.
    statement.bindLong(1, model.getId());
    int start = 1;
    if (model.getUser() != null) {
      statement.bindString(start + 1, model.getUser());
    } else {
      statement.bindString(start + 1, "");
    }
    if (model.getRequestUrl() != null) {
      statement.bindString(start + 2, model.getRequestUrl());
    } else {
      statement.bindString(start + 2, "");
    }
    if (model.getRequestBody() != null) {
      statement.bindString(start + 3, model.getRequestBody());
    } else {
      statement.bindString(start + 3, "");
    }
    if (model.getRequestHeaders() != null) {
      statement.bindString(start + 4, model.getRequestHeaders());
    } else {
      statement.bindString(start + 4, "");
    }
    statement.bindLong(start + 5, model.getResponseCode());
    if (model.getResponseBody() != null) {
      statement.bindString(start + 6, model.getResponseBody());
    } else {
      statement.bindString(start + 6, "");
    }
    statement.bindLong(start + 7, model.getId());
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, DemoData model) {
    // Only the key is bound, matching the single placeholder in getDeleteStatementQuery.
    statement.bindLong(1, model.getId());
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, DemoData model) {
    // Columns are read by name, not by position. Missing or NULL text columns come back as empty
    // strings, matching how writes store nulls; id and responseCode fall back to the cursor's
    // default value.
    model.setId(cursor.getLongOrDefault("id"));
    model.setUser(cursor.getStringOrDefault("user", ""));
    model.setRequestUrl(cursor.getStringOrDefault("requestUrl", ""));
    model.setRequestBody(cursor.getStringOrDefault("requestBody", ""));
    model.setRequestHeaders(cursor.getStringOrDefault("requestHeaders", ""));
    model.setResponseCode(cursor.getIntOrDefault("responseCode"));
    model.setResponseBody(cursor.getStringOrDefault("responseBody", ""));
  }

  @Override
  public final boolean exists(DemoData model, DatabaseWrapper wrapper) {
    // A model with an id of 0 or less counts as not stored, and no query is run. For example, a
    // new model whose id is still 0 yields false without touching the database. Otherwise a COUNT
    // query on the primary key clause decides.
    return model.getId() > 0 && SQLite.selectCountOf()
    .from(DemoData.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(DemoData model) {
    // Matches on id alone, the table's only primary key column.
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(id.eq(model.getId()));
    return clause;
  }

  @Override
  public final String getTableName() {
    return "`DemoData`";
  }

  @Override
  public final String getCreationQuery() {
    // Because id is INTEGER PRIMARY KEY AUTOINCREMENT, SQLite assigns a new key whenever an insert
    // leaves id out.
    return "CREATE TABLE IF NOT EXISTS `DemoData`(`id` INTEGER PRIMARY KEY AUTOINCREMENT, `user` TEXT, `requestUrl` TEXT, `requestBody` TEXT, `requestHeaders` TEXT, `responseCode` INTEGER, `responseBody` TEXT)";
  }

  @Override
  public final String getInsertStatementQuery() {
    // Leaves id out so SQLite assigns the key. The placeholder order matches the order in which
    // bindToInsertStatement binds.
    return "INSERT INTO `DemoData`(`user`,`requestUrl`,`requestBody`,`requestHeaders`,`responseCode`,`responseBody`) VALUES (?,?,?,?,?,?)";
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `DemoData`(`id`,`user`,`requestUrl`,`requestBody`,`requestHeaders`,`responseCode`,`responseBody`) VALUES (?,?,?,?,?,?,?)";
  }

  @Override
  public final String getUpdateStatementQuery() {
    // The SET list also rewrites id with the model's own id, so the key stays the same while the
    // row is found by the trailing WHERE.
    return "UPDATE `DemoData` SET `id`=?,`user`=?,`requestUrl`=?,`requestBody`=?,`requestHeaders`=?,`responseCode`=?,`responseBody`=? WHERE `id`=?";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `DemoData` WHERE `id`=?";
  }
}
