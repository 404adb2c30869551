package com.eldanex.commerce.gift;

/**
 * Something that draws the shapes of a ShapeAnimView.
 */
public interface ShapePainter {
}
