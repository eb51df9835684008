/*
 * A Polygon that can be moved in place, so one outline can be drawn again at a series of offsets.
 */
package jc;

import java.awt.Polygon;

public class PolygonEx extends Polygon {

  public PolygonEx() {
    super();
  }

  public PolygonEx(int[] xpoints, int[] ypoints, int npoints) {
    super(xpoints, ypoints, npoints);
  }

  public void offset(int dx, int dy) {
    translate(dx, dy);
  }

}
