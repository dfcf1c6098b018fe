/*
 * Stand-in for FragmentBackHandler (com.github.ikidou), which no registry serves: the interface
 * only; the host activity hands Back to its fragments that implement it.
 */
package com.github.ikidou.fragmentBackHandler;

public interface FragmentBackHandler {
    /** Returns true when the fragment handled Back. */
    boolean onBackPressed();
}
