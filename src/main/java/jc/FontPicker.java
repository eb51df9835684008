/*
 * Font picker slot of the jc library; TalteTec_2 declares one and leaves it null.
 */
package jc;

public class FontPicker {
}
