/*
 * Wraps a cursor so it shows only rows whose text in one column contains a filter string, ignoring
 * case. The constructor scans every row once and records matching underlying positions; afterwards
 * every move call goes through moveToPosition, which maps a filtered index to its stored row,
 * while getCount and getPosition report filtered values. With rows "Ann", "Bob", "Joanne" and
 * filter "an", positions starts [0, 2] and the count is 2.
 */
package ru.cynevan.android.utils;

import android.database.Cursor;
import android.database.CursorWrapper;
import android.text.TextUtils;

public class FilteredCursor extends CursorWrapper {
    private int columnIndex;
    private String filter;
    private int currentPosition = -1;
    /**
     * Only the first filteredCount entries are meaningful; with a filter the array keeps the full
     * row count as its length.
     */
    private int[] positions;
    private int filteredCount = 0;
    
    public FilteredCursor(Cursor cursor, String filter, int index) {
        super(cursor);
        
        this.filter = filter.toLowerCase();
        this.columnIndex = index;
        if (!TextUtils.isEmpty(this.filter)) {
            filteredCount = super.getCount();
            positions = new int[filteredCount];
            currentPosition = 0;
            for (int i = 0; i < filteredCount; i++) {
                super.moveToPosition(i);
                String value = this.getString(columnIndex);
                if (value != null && value.toLowerCase().contains(this.filter)) {
                    positions[currentPosition++] = i;
                }
            }
            
            filteredCount = currentPosition;
            // The scan reused currentPosition as a write index, so it and the underlying cursor
            // are reset to before the first row.
            currentPosition = -1;
            super.moveToPosition(-1);
        } else { // No filter: keep all positions in their original order
            filteredCount = super.getCount();
            positions = new int[filteredCount];
            for (int i = 0; i < filteredCount; i++) {
                positions[i] = i;
            }
        }
        
    }
    
    @Override
    public boolean move(int offset) {
        return this.moveToPosition(currentPosition + offset);
    }
    
    @Override
    public boolean moveToNext() {
        return this.moveToPosition(currentPosition + 1);
    }
    
    @Override
    public boolean moveToPrevious() {
        return this.moveToPosition(currentPosition - 1);
    }
    
    @Override
    public boolean moveToFirst() {
        return this.moveToPosition(0);
    }
    
    @Override
    public boolean moveToLast() {
        return this.moveToPosition(filteredCount - 1);
    }
    
    @Override
    public boolean moveToPosition(int position) {
        boolean result = false;
        
        // An out-of-range target returns false and leaves currentPosition and the underlying row
        // unchanged, so moveToNext past the last row keeps pointing at it.
        if (position < filteredCount && position >= 0) {
            this.currentPosition = position;
            result = super.moveToPosition(positions[position]);
        }
        
        return result;
    }
    
    @Override
    public int getCount() {
        return this.filteredCount;
    }
    
    @Override
    public int getPosition() {
        return this.currentPosition;
    }
}
