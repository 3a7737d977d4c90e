package com.fx678.finace.data.source;

/**
 * Home news data source. A1001HomeNewsF only creates one; the home list itself is loaded by
 * HomeNewsTask, so it holds nothing yet.
 */
public class DataSource {
}
