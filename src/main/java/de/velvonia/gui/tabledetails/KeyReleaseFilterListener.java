/*
 * Key listener that reacts only to key releases, calling the presenter's applyMaxChars after each
 * one; pressed and typed events are ignored.
 */
package de.velvonia.gui.tabledetails;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class KeyReleaseFilterListener implements KeyListener {

    private TableDetailPresenter grid;
    
    
    KeyReleaseFilterListener(TableDetailPresenter grid) {
        this.grid = grid;
    }
    
    
    public final void keyTyped(KeyEvent event) {
    }
    
    
    public final void keyPressed(KeyEvent event) {
    }
    
    
    public final void keyReleased(KeyEvent event) {
        grid.applyMaxChars();
    }
}
