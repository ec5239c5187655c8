// Stand-in for DBFlowManager (com.wajahatkarim3.dbflowmanager), which no registry serves: a screen that lists
// every table of a DBFlow database with its rows. It must be declared in the app's manifest.
package com.wajahatkarim3.dbflowmanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

public class DBFlowManagerActivity extends Activity {
    private static final String EXTRA_DATABASE = "databaseClass";

    public static void launchDatabaseManager(Context context, Class<?> databaseClass) {
        context.startActivity(new Intent(context, DBFlowManagerActivity.class).putExtra(EXTRA_DATABASE, databaseClass.getName()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder();
        try {
            DatabaseDefinition database = FlowManager.getDatabase(Class.forName(getIntent().getStringExtra(EXTRA_DATABASE)));
            setTitle(database.getDatabaseName());
            for (ModelAdapter<?> adapter : database.getModelAdapters()) {
                text.append(adapter.getTableName()).append('\n');
                try (FlowCursor cursor = database.getWritableDatabase().rawQuery("SELECT * FROM " + adapter.getTableName(), null)) {
                    while (cursor.moveToNext()) {
                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            text.append(i == 0 ? "  " : ", ").append(cursor.getColumnName(i)).append('=').append(cursor.getString(i));
                        }
                        text.append('\n');
                    }
                }
            }
        } catch (ClassNotFoundException | IllegalArgumentException e) {
            text.append(e.getMessage());
        }
        TextView view = new TextView(this);
        view.setText(text);
        view.setTextIsSelectable(true);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(view);
        setContentView(scroll);
    }
}
