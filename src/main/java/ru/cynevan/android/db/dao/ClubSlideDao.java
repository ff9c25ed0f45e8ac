/*
 * Stores slide rows in tb_club_slides and identifies a slide by its club_id and image_link pair
 * rather than by _id. save upserts one slide, and saveAll runs save in a transaction when none is
 * open. listByClub reads slides back through queryByClub. The delete methods return the number of
 * rows removed.
 */
package ru.cynevan.android.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import ru.cynevan.android.db.model.ClubSlide;
import su.elreza.android.orm.DatabaseManager;

public final class ClubSlideDao {

  /**
   * When no row has this club and image link, the slide is inserted and receives the new row id.
   * Otherwise every row with that pair is overwritten with the slide's values.
   */
  public static void save(ClubSlide slide) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String whereClause = "club_id=? AND " + "image_link =?";
    String[] whereArgs = new String[] { String.valueOf(slide.getInt("club_id")),
        slide.getString("image_link") };
    Cursor c = db.query("tb_club_slides", null, whereClause, whereArgs, null, null, null);
    if (!c.moveToFirst()) {
      // Новая.
      slide.putInt("_id", (int) db.insert("tb_club_slides", null, slide.values()));
    } else {
      // Старая.
      db
          .update("tb_club_slides", slide.values(), whereClause,
              whereArgs);
    }
    c.close();
  }

  /**
   * Opens and commits a transaction only when the caller has none. A save that throws leaves the
   * transaction unmarked, so endTransaction rolls the batch back.
   */
  public static void saveAll(List<ClubSlide> list) {
    final SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    boolean transaction = false;
    if (!db.inTransaction()) {
      db.beginTransaction();
      transaction = true;
    }

    try {
      for (ClubSlide promo : list) {
        save(promo);
      }

      if (transaction) {
        db.setTransactionSuccessful();
      }
    } finally {
      if (transaction) {
        db.endTransaction();
      }
    }
  }

  /**
   * Returns an empty list when the club has no slides and closes the cursor itself.
   */
  public static List<ClubSlide> listByClub(int id) {
    final List<ClubSlide> result = new ArrayList<ClubSlide>();
    Cursor cursor = queryByClub(id);
    if (cursor.moveToFirst()) {
      while (!cursor.isAfterLast()) {
        result.add(new ClubSlide(cursor));
        cursor.moveToNext();
      }
    }
    cursor.close();
    return result;
  }

  /**
   * Returns an open, unsorted cursor that the caller must close.
   */
  public static Cursor queryByClub(int id) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.query("tb_club_slides", null, "club_id= ?",
        new String[] { String.valueOf(id) }, null, null, null);
  }

  public static int deleteByClub(int clubId) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db
        .delete("tb_club_slides", "club_id=?",
            new String[] { String.valueOf(clubId) });
  }

  public static int deleteAll() {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    return db.delete("tb_club_slides", null, null);
  }

  /**
   * Deletes the slides of every club that the user is not linked to in tb_user_in_club, so only
   * slides of that user's clubs remain.
   */
  public static int deleteNotInUser(int me) {
    SQLiteDatabase db = DatabaseManager.getInstance().getDatabase();
    String where =
        String.format("%s NOT IN (SELECT %s FROM %s WHERE %s = ?)", "club_id",
            "club_id", "tb_user_in_club", "user_id");
    return db.delete("tb_club_slides", where, new String[] { String.valueOf(me) });
  }
}
