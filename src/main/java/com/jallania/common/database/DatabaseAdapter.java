package com.jallania.common.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base de données de l'application, copiée une fois depuis les assets puis ouverte.
 */
public class DatabaseAdapter {

    private static final String DB_NAME = "quiz.db";

    private final Context context;
    protected SQLiteDatabase database;

    public DatabaseAdapter(Context context)
    {
        this.context = context;
    }

    // Copie la base des assets dans le fichier de base de l'application, si ce n'est pas déjà fait
    public DatabaseAdapter helper()
    {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try (InputStream in = context.getAssets().open(DB_NAME); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (Exception e) {
                file.delete();
                throw new SQLException("copie de la base impossible", e);
            }
        }
        return this;
    }

    public DatabaseAdapter open() throws SQLException
    {
        database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READONLY);
        return this;
    }
}
