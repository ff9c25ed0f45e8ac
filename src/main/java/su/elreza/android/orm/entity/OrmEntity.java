/*
 * Holds one row of entity data as an insertion-ordered map from name to value. The map is filled
 * from a JSON object or a database cursor, guided by a list of ColumnInfo descriptors. Both
 * filling constructors first call the no-argument constructor so the map exists, then hand each
 * column to the matching extractValue overload, which picks a typed put by ColumnType. Typed
 * getters read the same map back with casts or conversions. Subclasses supply values() to turn the
 * entity into ContentValues.
 */
package su.elreza.android.orm.entity;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class OrmEntity {

  /**
   * Insertion-ordered, so toString lists values in the order they were put or extracted.
   */
  private Map<String, Object> mContent;

  public OrmEntity () {
    mContent = new LinkedHashMap<String, Object>();
  }

  /**
   * Only columns present in the JSON are stored; absent ones leave no key, so getters fall back to
   * their defaults.
   */
  public OrmEntity (JSONObject jsonObject, List<ColumnInfo> columns) {
    this();
    for (ColumnInfo columnInfo : columns) {
      // The _id column reads the _id key, or the id key when _id is missing, and is always stored
      // under _id; for example {"id":5} with an INTEGER column yields _id=5.
      if (columnInfo.name.equals("_id")) {
        if (jsonObject.has(columnInfo.name)) {
          extractValue(jsonObject, columnInfo.name, columnInfo.type);
        } else if (jsonObject.has("id")) {
          extractValue(jsonObject, "id", columnInfo.name, columnInfo.type);
        }
      } else if (jsonObject.has(columnInfo.name)) {
        extractValue(jsonObject, columnInfo.name, columnInfo.type);
      }
    }
  } // constructor

  /**
   * Reads every listed column from the cursor's current row; a name the cursor lacks makes
   * getColumnIndexOrThrow throw.
   */
  public OrmEntity (Cursor cursor, List<ColumnInfo> columns) {
    this();
    for (ColumnInfo columnInfo : columns) {
      extractValue(cursor, columnInfo.name, columnInfo.type);
    }
  } // constructor

  /**
   * A missing key and a key mapped to null both yield defValue, so a stored null cannot be told
   * apart from absence.
   */
  public Object get (String name, Object defValue) {
    return mContent.get(name) != null ? mContent.get(name) : defValue;
  }

  public Object get (String name) {
    return this.get(name, null);
  }

  /**
   * Maps a stored Boolean to 1 or 0 so BOOLEAN values can be read as ints; any other value is cast
   * to Integer.
   */
  public int getInt (String name, int defValue) {
    if (this.get(name, defValue) instanceof Boolean) {
      final boolean val = (Boolean)this.get(name, defValue);
      if (val == Boolean.TRUE)
        return 1;
      else
        return 0;
    }
    return (Integer)this.get(name, defValue);
  }

  public int getInt (String name) {
    return this.getInt(name, 0);
  }

  /**
   * Converts through the value's string form, so a stored Integer or Long both parse; a stored
   * Integer 7 becomes "7" and then 7L.
   */
  public long getLong (String name, long defValue) {
    return Long.valueOf(String.valueOf(this.get(name, defValue)));
  }

  public long getLong (String name) {
    return this.getLong(name, 0);
  }

  public float getFloat (String name, float defValue) {
    return (Float)this.get(name, defValue);
  }

  public float getFloat (String name) {
    return this.getFloat(name, 0);
  }

  public double getDouble (String name, double defValue) {
    return (Double)this.get(name, defValue);
  }

  public double getDouble (String name) {
    return this.getDouble(name, 0);
  }

  /**
   * True only when the int view equals 1: a stored true, a stored Integer 1, or a missing value
   * with defValue true.
   */
  public boolean getBoolean (String name, boolean defValue) {
    return (this.getInt(name, defValue ? 1 : 0) == 1);
  }

  public boolean getBoolean (String name) {
    return this.getBoolean(name, false);
  }

  public String getString (String name, String defValue) {
    return (String)this.get(name, defValue);
  }

  public String getString (String name) {
    return this.getString(name, null);
  }

  public void put (String name, Object value) {
    mContent.put(name, value);
  }

  public void putInt (String name, int value) {
    mContent.put(name, value);
  }

  public void putLong (String name, long value) {
    mContent.put(name, value);
  }

  public void putFloat (String name, float value) {
    mContent.put(name, value);
  }

  public void putDouble (String name, double value) {
    mContent.put(name, value);
  }

  public void putBoolean (String name, boolean value) {
    mContent.put(name, value);
  }

  public void putString (String name, String value) {
    mContent.put(name, value);
  }

  /**
   * Checks only this entity's keys and skips any that the other entity lacks or holds as null;
   * keys that only the other has are never checked. So same-class entities {a=1} and {a=1,b=2}
   * compare equal when called on the first.
   */
  @Override
  public boolean equals (final Object data) {
    boolean result = false;
    if (data == null) {
      result = false;
    } else if (this == data) {
      result = true;
    } else if (this.getClass() == data.getClass()) {
      final OrmEntity that = (OrmEntity) data;
      result = true;
      for (String key : mContent.keySet()) {
        if (that.get(key) == null)
          continue; // ignore the key
        else {
          if (!that.get(key).equals(mContent.get(key))) {
            result = false;
            break;
          }
        }
      } // for
    } // if - else
    return result;
  }

  @Override
  public int hashCode () {
    // equals skips keys that the other entity lacks, so only the class is stable across equal
    // entities.
    return this.getClass().hashCode();
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    builder.append(this.getClass().getSimpleName()).append(" {\n");
    for (String key : mContent.keySet()) {
      builder.append("\t")
              .append(key).append("=").append(String.valueOf(mContent.get(key)))
              .append("\n");
    }
    builder.append("}");
    return builder.toString();
  }

  /**
   * True when nothing was extracted or put, for example when a JSON object has none of the listed
   * keys.
   */
  public boolean isEmpty () {
    return mContent.isEmpty();
  }

  public abstract ContentValues values ();

  /**
   * A BOOLEAN is read as an integer and stored as true only for 1; TIMESTAMP reaches default and
   * stores nothing for that column.
   */
  private void extractValue (Cursor cursor, final String name, final ColumnType type) {
    switch (type) {
      case INTEGER:
        this.putInt(name, cursor.getInt(cursor.getColumnIndexOrThrow(name)));
        break;
      case VARCHAR:
        this.putString(name, cursor.getString(cursor.getColumnIndexOrThrow(name)));
        break;
      case TEXT:
        this.putString(name, cursor.getString(cursor.getColumnIndexOrThrow(name)));
        break;
      case LONG:
        this.putLong(name, cursor.getLong(cursor.getColumnIndexOrThrow(name)));
        break;
      case BOOLEAN:
        this.putBoolean(name, cursor.getInt(cursor.getColumnIndexOrThrow(name)) == 1);
        break;
      default:
        break;
    }
  } // private void extractValue (Cursor cursor, final String name, final ColumnType type)

  private void extractValue (JSONObject jsonObject, final String name, final ColumnType type) {
    extractValue(jsonObject, null, name, type);
  } // private void extractValue (JSONObject jsonObject, final String name, final ColumnType type)

  /**
   * When jsonName is non-null it is the JSON key to read, while name stays the map key. The opt
   * readers return 0, false or a string form instead of throwing when the value cannot be coerced.
   */
  private void extractValue (JSONObject jsonObject, final String jsonName, final String name, final ColumnType type) {
    switch (type) {
      case INTEGER:
        this.putInt(name, jsonObject.optInt(jsonName == null ? name : jsonName));
        break;
      case VARCHAR:
        this.putString(name, jsonObject.optString(jsonName == null ? name : jsonName));
        break;
      case TEXT:
        this.putString(name, jsonObject.optString(jsonName == null ? name : jsonName));
        break;
      case LONG:
        this.putLong(name, jsonObject.optLong(jsonName == null ? name : jsonName));
        break;
      case BOOLEAN:
        this.putBoolean(name, jsonObject.optBoolean(jsonName == null ? name : jsonName));
        break;
      default:
        break;
    }
  } // private void extractValue (JSONObject jsonObject, final String jsonName, final String name, final ColumnType type)
}
