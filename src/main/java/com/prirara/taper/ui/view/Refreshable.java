/*
 * A single-method contract for objects that can be asked to refresh themselves.
 */
package com.prirara.taper.ui.view;

public interface Refreshable {

    void refresh();
}
