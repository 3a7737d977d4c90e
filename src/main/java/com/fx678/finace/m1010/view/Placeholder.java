/*
 * Empty class: a no-argument constructor, no fields, no methods.
 */
package com.fx678.finace.m1010.view;

class Placeholder {
    Placeholder() {
    }
}
