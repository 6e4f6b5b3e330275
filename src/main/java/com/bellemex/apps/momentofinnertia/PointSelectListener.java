/*
 * PlotSurfaceView calls this with the index of the point being dragged.
 */
package com.bellemex.apps.momentofinnertia;

public interface PointSelectListener {
    void  onPointSelected(int selectedIndex);
}
