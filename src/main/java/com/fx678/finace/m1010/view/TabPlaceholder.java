package com.fx678.finace.m1010.view;

/**
 * Declares no fields or methods, so it carries no state or behaviour.
 */
class TabPlaceholder {
}
