/*
 * Holds one model's name and its two version numbers, all set once in the constructor, and turns
 * them into the row that the versions table keeps for that model.
 */
package com.dorromex.persistence.migration;

import android.content.ContentValues;

/**
 * The internal and external versions a model's table is at.
 */
public class ModelVersions
{
    private final String mModelName;
    private final int mInternalVersion;
    private final int mExternalVersion;

    public ModelVersions(String modelName, int internalVersion, int externalVersion)
    {
        mModelName = modelName;
        mInternalVersion = internalVersion;
        mExternalVersion = externalVersion;
    }

    public String getModelName()
    {
        return mModelName;
    }

    public int getInternalVersion()
    {
        return mInternalVersion;
    }

    public int getExternalVersion()
    {
        return mExternalVersion;
    }

    /**
     * @return The values of the model's row in the versions table.
     */
    public ContentValues getContentValues()
    {
        // A new ContentValues is built on each call, so changes a caller makes to it never reach
        // this object.
        ContentValues values = new ContentValues();
        values.put("model_name", mModelName);
        values.put("internal_version", mInternalVersion);
        values.put("external_version", mExternalVersion);
        return values;
    }
}
