/*
 * Callback interface with two no-argument, no-result methods for implementers to define.
 */
package com.soldara.mansuit.editor.suit_module;

public interface InterfaceI {
    void model_1();

    void model_2();
}
