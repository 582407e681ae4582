/*
 * Abstract Room database exposing one DAO accessor of type y4.BackgroundDao.
 */
package com.fenvaro.lib.photos.editor.data;

import androidx.room.RoomDatabase;

public abstract class EditorDatabase extends RoomDatabase {
    public abstract y4.BackgroundDao backgroundDao();
}
