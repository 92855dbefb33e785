/*
 * Supplies the int array of colors used to draw tab indicators.
 */
package com.zendemex.client.widget.TabPage;

public interface TabColorizer {
    int[] getIndicatorColors();
}
