/*
 * Number helpers for the controls.
 */
package jc;

public class NumberUtils
{
	/**
	 * Rounds value to the nearest multiple of step units in the given decimal place, so
	 * roundDouble(-1.1000000238, 1, 1) gives -1.1 and roundDouble(0.37, 2, 5) gives 0.35.
	 */
	public static double roundDouble(double value, int decimals, int step)
	{
		double scale = Math.pow(10, decimals) / step;
		return Math.round(value * scale) / scale;
	}
}
