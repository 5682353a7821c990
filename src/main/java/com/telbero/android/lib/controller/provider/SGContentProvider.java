/*
 * Base for the app's content provider, which registers but serves nothing. Every query and type
 * lookup gives null, insert gives no URI, and delete and update report zero affected rows.
 * getAuthority derives the authority from the context's package name, so a package com.example.app
 * yields the authority com.example.app.
 */
package com.telbero.android.lib.controller.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * The app's content provider, registered under the authority that the app names. It shares no
 * data: queries find nothing and changes are not kept.
 */
public abstract class SGContentProvider extends ContentProvider {

    /**
     * The authority under which the provider is registered.
     */
    public String getAuthority() {
        return getContext().getPackageName();
    }

    @Override
    public boolean onCreate() {
        // Returning true tells Android that the provider loaded, so it stays available even though
        // there is nothing to set up.
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
