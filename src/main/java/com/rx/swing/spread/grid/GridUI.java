/*
 * An empty ComponentUI subclass; all behavior comes from ComponentUI's defaults.
 */
package com.rx.swing.spread.grid;

import javax.swing.plaf.ComponentUI;

public class GridUI extends ComponentUI {
    
}
