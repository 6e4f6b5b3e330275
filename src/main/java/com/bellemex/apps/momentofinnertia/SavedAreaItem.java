/*
 * One row of the saved list: the row id as text, the area text and the stored image bytes.
 */
package com.bellemex.apps.momentofinnertia;

class SavedAreaItem {
    public String recordId;
    public String area;
    public byte[] image;
}
