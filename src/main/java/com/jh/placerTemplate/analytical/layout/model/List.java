package com.jh.placerTemplate.analytical.layout.model;

/** The list of the home's content, which another component fills. */
public class List extends Widget {
}
