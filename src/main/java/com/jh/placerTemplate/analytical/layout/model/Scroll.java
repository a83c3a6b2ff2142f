package com.jh.placerTemplate.analytical.layout.model;

/** Menu items in one row that scrolls sideways. */
public class Scroll extends Widget {
}
