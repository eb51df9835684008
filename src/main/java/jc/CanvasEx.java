/*
 * Base canvas of the jc components; TextBox and LabelEx extend it.
 */
package jc;

import java.awt.Canvas;

public class CanvasEx extends Canvas {
}
