package com.jh.placerTemplate.analytical.layout.model;

/** The bottom bar of menu items. */
public class BottomMenu extends Widget {
}
