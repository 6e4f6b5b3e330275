/*
 * Fills the edit panel with the selected point's coordinates, converted by toPixels, and records
 * the point's index so EditXYTouchListener writes the edit back to the same point.
 */
package com.bellemex.apps.momentofinnertia;

class CoordinateSelectedHandler implements PointSelectListener
{
    final DrawFragment owner;

    CoordinateSelectedHandler(DrawFragment drawFragment)
    {
        owner = drawFragment;
    }

    @Override
    public void onPointSelected(int index)
    {
        owner.editX.setText("" + owner.toPixels(AreaState.points.get(index).x));
        owner.editY.setText("" + owner.toPixels(AreaState.points.get(index).y));
        owner.selectedIndex = index;
    }
}
